/*
 * Wires the selected mod screen's buttons. Constructing FavoriteToggle is enough, since its init
 * draws the current state and registers itself on the button. The install listener starts a
 * PRDownloader download; on success it adds the mod's id to the downloaded set, and on error it
 * shows a toast.
 */
package com.alnefen.inmult.ui.selectedmod

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import com.alnefen.inmult.ModsViewModel
import com.alnefen.inmult.logic.data.ModData
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import ru.onomi.weapons.R

typealias BackClickListener = com.alnefen.inmult.ui.favorites.BackClickListener

/** The button shows whether [mod] is a favourite; a click adds or removes it. */
class FavoriteToggle(activity: Activity, private val viewModel: ModsViewModel, private val mod: ModData,
                     private val button: ImageButton) : View.OnClickListener {
    init {
        show()
        button.setOnClickListener(this)
    }

    private fun show() {
        val favorite = mod.id in viewModel.favoriteIds
        button.setImageResource(if (favorite) R.drawable.fav_on else R.drawable.fav_off)
    }

    override fun onClick(v: View?) {
        // remove returns false when the id was absent, so one call either removes or adds: with
        // {11}, a click on mod 11 leaves {}.
        if (!viewModel.favoriteIds.remove(mod.id)) viewModel.favoriteIds.add(mod.id)
        show()
    }
}

/** Install: downloads the mod's file into the app's files folder; when done the mod counts as downloaded. */
class DescriptionClickListener(private val fragment: SelectedModFragment, private val mod: ModData) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val context = fragment.requireContext().applicationContext
        // The set is taken at click time, so the add goes to that set even if the view model
        // replaces it later.
        val downloaded = fragment.activityViewModels<ModsViewModel>().value.downloaded
        // The file name is the link's part after the last '/', e.g. tanks.zip; the download id is
        // kept in the fragment's modId.
        fragment.modId = PRDownloader.download(mod.file, context.filesDir.path, mod.file.substringAfterLast('/'))
            .build()
            .start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    downloaded.add(mod.id)
                }

                override fun onError(error: Throwable) {
                    Toast.makeText(context, R.string.download_error, Toast.LENGTH_LONG).show()
                }
            })
    }
}
