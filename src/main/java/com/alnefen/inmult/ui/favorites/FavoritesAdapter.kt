/*
 * Shows mods as one-line title rows, turns a row click into a callback, and offers a click
 * listener that pops the navigation back stack. The holder keeps the row layout's root itself as
 * its TextView, so item_mod must have a TextView root.
 */
package com.alnefen.inmult.ui.favorites

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.alnefen.inmult.logic.data.ModData
import ru.onomi.weapons.R

/** A row with each mod's title; a click on a row calls [onClick] with its mod. */
open class FavoritesAdapter(private val mods: List<ModData>, private val onClick: (ModData) -> Unit) :
    RecyclerView.Adapter<FavoritesAdapter.ModHolder>() {

    class ModHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ModHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mod, parent, false) as TextView)

    override fun onBindViewHolder(holder: ModHolder, position: Int) {
        val mod = mods[position]
        holder.title.text = mod.title.text
        /**
         * The listener is set on every bind, so a recycled row calls back with the mod now at its
         * position.
         */
        holder.title.setOnClickListener { onClick(mod) }
    }

    override fun getItemCount() = mods.size
}

class BackClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.findNavController().popBackStack()
    }
}
