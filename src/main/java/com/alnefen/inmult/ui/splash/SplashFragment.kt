/*
 * Loads saved user state from the activity's private preferences, hands it to the shared
 * ModsViewModel, then leaves the splash for the tag search screen. All of it runs synchronously in
 * onCreateView: four JSON strings are decoded with Gson, the rating flag is read directly, and the
 * progress bar steps through 5, 17, 90 and 100. The view model must be initialised before
 * navigating, because the next screen reads the same activity-scoped instance.
 */
package com.alnefen.inmult.ui.splash

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.alnefen.inmult.ModsViewModel
import com.alnefen.inmult.databinding.FragmentSplashBinding
import com.alnefen.inmult.ui.BaseFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alnefen.inmult.logic.data.ModData
import ru.onomi.weapons.R

class SplashFragment : BaseFragment() {

    val viewModel: ModsViewModel by activityViewModels()
    val binding by lazy {
        FragmentSplashBinding.inflate(layoutInflater)
    }

    /**
     * Both flags are set during onCreateView, and the check before viewModel.init requires both.
     */
    var prefsParsed = false
    var prefsRequested = false


    /**
     * These defaults stay when a key is missing or blank; fav and downloaded become sets, so
     * repeated ids collapse, while settings and history stay lists that keep order and repeats.
     */
    var favIds : Set<Int> = listOf<Int>().toSet()
    var settingsIds : List<Int> = emptyList<Int>()
    var downloadedIds : Set<Int> =  listOf<Int>().toSet()
    var historyIds : List<Int> =  emptyList<Int>()
    var rated : Boolean = false
    var modDataList : List<ModData> = emptyList<ModData>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = binding.root
        binding.splashProgress.progress = 5

        prefsRequested = true

        val prefs = requireActivity().getPreferences(Context.MODE_PRIVATE)
        if (prefs != null) {
            val fav = prefs.getString("fav", "")
            val settings = prefs.getString("settings", "")
            val downloaded = prefs.getString("downloaded", "")
            val history = prefs.getString("history", "")
            rated = prefs.getBoolean("rated", false)

            // A blank or absent string is never passed to Gson, so an empty "fav" leaves favIds as
            // the empty set.
            if (fav != null && !fav.isBlank()) {
                favIds = Gson().fromJson(fav, object : TypeToken<Set<Int?>?>() {}.type)
            }
            if (settings != null && !settings.isBlank()) {
                settingsIds = Gson().fromJson(settings, object : TypeToken<List<Int?>?>() {}.type)
            }
            if (downloaded != null && !downloaded.isBlank()) {
                downloadedIds = Gson().fromJson(downloaded, object : TypeToken<Set<Int?>?>() {}.type)
            }
            if (history != null && !history.isBlank()) {
                historyIds = Gson().fromJson(history, object : TypeToken<List<Int?>?>() {}.type)
            }
            binding.splashProgress.progress = 17
            prefsParsed = true

            binding.splashProgress.progress = 90

            if (prefsParsed && prefsRequested) {
                // modDataList is passed as the empty list, since nothing in this class fills it.
                viewModel.init(
                        favIds,
                        settingsIds,
                        downloadedIds,
                        historyIds,
                        rated,
                        modDataList)
                binding.splashProgress.progress = 100
                // Removing the splash inclusively before navigating means Back from tag search
                // does not return here.
                findNavController().popBackStack(R.id.splashFragment, true)
                findNavController().navigate(R.id.tagSearchFragment)
            }
        }
        return root
    }
}
