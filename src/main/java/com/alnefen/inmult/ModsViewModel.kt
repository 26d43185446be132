/*
 * Holds the loaded mods, the user's id collections and the rated flag, which the screens read and
 * change in place. init replaces each id collection with a fresh mutable copy, so later edits
 * never reach the collections passed in. It leaves tabsListLiveData untouched.
 */
package com.alnefen.inmult

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alnefen.inmult.logic.data.ModData

/**
 * State shared by the activity and its fragments; MainActivity saves it in onStop and
 * SplashFragment restores it through [init].
 */
class ModsViewModel : ViewModel() {
    var mods: List<ModData> = emptyList()
    var favoriteIds: MutableSet<Int> = mutableSetOf()
    var downloaded: MutableSet<Int> = mutableSetOf()
    // Ids of the opened mods, oldest first
    var selectedIds: MutableList<Int> = mutableListOf()
    var settings: MutableList<Int> = mutableListOf()
    var rated = false
    val tabsListLiveData = MutableLiveData<List<ModData>>()

    fun init(favIds: Set<Int>, settingsIds: List<Int>, downloadedIds: Set<Int>, historyIds: List<Int>,
             rated: Boolean, mods: List<ModData>) {
        favoriteIds = favIds.toMutableSet()
        settings = settingsIds.toMutableList()
        downloaded = downloadedIds.toMutableSet()
        selectedIds = historyIds.toMutableList()
        this.rated = rated
        // The mods list is kept as given, not copied, unlike the id collections above.
        this.mods = mods
    }
}
