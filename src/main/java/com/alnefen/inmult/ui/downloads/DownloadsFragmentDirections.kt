/*
 * Gives the argument-free navigation actions from the downloads screen to favourites and to the
 * disclaimer. Navigating with them fails if the current destination lacks these action ids.
 */
package com.alnefen.inmult.ui.downloads

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.onomi.weapons.R

// What Safe Args would generate for the nav graph's actions, written by hand.
class DownloadsFragmentDirections private constructor() {
    companion object {
        fun actionDownloadsToFav(): NavDirections = ActionOnlyNavDirections(R.id.action_downloads_to_fav)
        fun actionDownloadsToDisclaimer(): NavDirections = ActionOnlyNavDirections(R.id.action_downloads_to_disclaimer)
    }
}
