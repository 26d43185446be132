/*
 * Shows the downloaded mods as a list and lets the user open one. It shares the activity-scoped
 * ModsViewModel, reading mods and downloaded to build the list and adding to selectedIds on a
 * click; MainActivity writes these fields to preferences in onStop. The view binding is built
 * lazily, as on the About screen, and two header buttons navigate to the favorites and disclaimer
 * screens.
 */
package com.alnefen.inmult.ui.downloads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.alnefen.inmult.ModsViewModel
import com.alnefen.inmult.databinding.FragmentDownloadsBinding
import com.alnefen.inmult.logic.data.ModData
import ru.onomi.weapons.R

/**
 * A simple [Fragment] subclass.
 */
class DownloadsFragment : Fragment() {

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    /**
     * activityViewModels returns the same ModsViewModel instance that MainActivity creates with
     * viewModels, so changes made here are seen by the activity.
     */
    val viewModel: ModsViewModel by activityViewModels()
    val binding by lazy(BindingInflater())

    private inner class BindingInflater : () -> FragmentDownloadsBinding {
        override fun invoke(): FragmentDownloadsBinding {
            val root = layoutInflater.inflate(R.layout.fragment_downloads, null, false)

            // A missing view throws a NullPointerException that names the first absent ID in this
            // order.
            val downloadedModsRv: RecyclerView? = root.findViewById(R.id.downloaded_mods_rv)
            if (downloadedModsRv != null) {
                val favBtn: ImageButton? = root.findViewById(R.id.fav_btn)
                if (favBtn != null) {
                    val infoBtn: ImageButton? = root.findViewById(R.id.info_btn)
                    if (infoBtn != null) {
                        val screenTitle: TextView? = root.findViewById(R.id.screen_title)
                        if (screenTitle != null) {
                            return FragmentDownloadsBinding(root as ConstraintLayout,
                                downloadedModsRv, favBtn, infoBtn, screenTitle)
                        } else {
                            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.screen_title)}")
                        }
                    } else {
                        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.info_btn)}")
                    }
                } else {
                    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.fav_btn)}")
                }
            } else {
                throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.downloaded_mods_rv)}")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding.favBtn.setOnClickListener {
            // go to fav
            val directions = DownloadsFragmentDirections.actionDownloadsToFav()
            findNavController().navigate(directions)
        }

        binding.infoBtn.setOnClickListener {
            // go to disclaimer
            val directions = DownloadsFragmentDirections.actionDownloadsToDisclaimer()
            findNavController().navigate(directions)
        }

        // fill recycleView
        binding.downloadedModsRv.adapter = DownloadedModsAdapter(ArrayList<ModData>().apply {
            // Keeps the order of viewModel.mods, adding each mod whose id is in downloaded;
            // asReversed then shows the list last to first. With mods A, B, C and downloaded
            // holding A and C, the list reads C, A. An empty result gives an empty list.
            viewModel.mods.forEach {
                if (viewModel.downloaded.contains(it.id)) {
                    this.add(it)
                }
            }
        }.asReversed()) {
            // remember the clicked mod in the history and open it
            val id = it.id

            // This id is what MainActivity later saves under the history key.
            viewModel.selectedIds.add(id)

            // The destination receives the clicked id under the key selectedModId.
            val bundle = Bundle().apply {
                putInt("selectedModId", id)
            }

            findNavController().navigate(R.id.to_selectedModFragment, bundle, null)
        }
        return binding.root
    }
}
