/*
 * Builds mod lists from ids and gives two click listeners that navigate to the favourites and
 * settings destinations. Ids with no mod are dropped and repeats are kept: ids [12, 99, 12] with a
 * mod only for 12 give two rows for mod 12.
 */
package com.alnefen.inmult.ui.mymods

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.alnefen.inmult.logic.data.ModData
import com.alnefen.inmult.ui.favorites.FavoritesAdapter
import ru.onomi.weapons.R

/** A row for each id in [ids] that has a mod in [modsById], in the order of [ids]. */
class MyModsAdapter(modsById: Map<Int, ModData>, ids: List<Int>, onClick: (ModData) -> Unit) :
    FavoritesAdapter(ids.mapNotNull { modsById[it] }, onClick)

class FavoritesNavListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.findNavController().navigate(R.id.favoritesFragment)
    }
}

/** Leads to the disclaimer. */
class InfoClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.findNavController().navigate(R.id.settingsFragment)
    }
}
