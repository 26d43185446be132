/*
 * Shows the mods the user has opened, taken from the shared selectedIds and looked up in a map of
 * viewModel.mods keyed by id, where a later mod with the same id replaces an earlier one. Tapping
 * an entry records its id again and navigates to the selected-mod screen with the id under
 * "selectedModId". The info and favorites buttons get listeners bound to this fragment.
 */
package com.alnefen.inmult.ui.mymods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.alnefen.inmult.ModsViewModel
import com.alnefen.inmult.databinding.MyModsBinding
import com.alnefen.inmult.ui.mymods.FavoritesNavListener
import com.alnefen.inmult.ui.mymods.InfoClickListener
import ru.onomi.weapons.R

class MyModsFragment : Fragment() {

    companion object {
        const val DEFAULT_ID = 0
    }

    private val viewModel: ModsViewModel by activityViewModels()

    private val binding: MyModsBinding by lazy {
        MyModsBinding.inflate(layoutInflater, null, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding.infoBtn.setOnClickListener(InfoClickListener(this))
        binding.favBtn.setOnClickListener(FavoritesNavListener(this))

        // Most recently opened mods come first
        binding.myModsRv.adapter = MyModsAdapter(
            viewModel.mods.associateBy { it.id },
            viewModel.selectedIds.asReversed()
        ) { item ->
            val id = item.id
            // asReversed wraps selectedIds without copying, so this id also lands at the front of
            // the list given to the adapter.
            viewModel.selectedIds.add(id)
            Bundle().also { bundle ->
                bundle.putInt("selectedModId", id)
            }.let {
                this.findNavController().navigate(R.id.to_selectedModFragment, it)
            }
        }

        return binding.root
    }
}
