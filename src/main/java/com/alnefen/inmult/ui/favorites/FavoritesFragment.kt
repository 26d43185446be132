/*
 * Lists the mods whose ids are in the activity-scoped view model's favoriteIds, and opens one when
 * it is tapped. A tap appends the id to selectedIds, the history that MyModsFragment shows, then
 * navigates to the selected-mod screen with the id under "selectedModId".
 */
package com.alnefen.inmult.ui.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.alnefen.inmult.ModsViewModel
import com.alnefen.inmult.databinding.FavoritesBinding
import com.alnefen.inmult.logic.data.ModData
import com.alnefen.inmult.ui.favorites.BackClickListener
import ru.onomi.weapons.R

class FavoritesFragment : Fragment() {

    companion object {
        const val DEFAULT_ID = 0
    }

    private val viewModel: ModsViewModel by activityViewModels()

    private val binding: FavoritesBinding by lazy {
        FavoritesBinding.inflate(layoutInflater, null, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding.backBtn.setOnClickListener(BackClickListener(this))
        // Keeps the order of viewModel.mods: with mod ids [3, 1, 7] and favorites {7, 3}, the list
        // is [3, 7]. It is a snapshot taken when the view is created.
        val favModsData = mutableListOf<ModData>().also { list ->
            viewModel.mods.forEach { item ->
                if (viewModel.favoriteIds.contains(item.id)) {
                    list.add(item)
                }
            }
        }
        binding.favModsRv.adapter = FavoritesAdapter(favModsData) { item ->
            val id = item.id
            // Appended on every tap, so the same id can appear in selectedIds several times.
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
