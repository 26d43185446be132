/*
 * Gives the argument-free navigation action from the about screen to settings; its id must exist
 * in the nav graph.
 */
package com.alnefen.inmult.ui.about

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.onomi.weapons.R

// What Safe Args would generate for the nav graph's actions, written by hand.
class AboutFragmentDirections private constructor() {
    companion object {
        fun actionAboutToSettings(): NavDirections = ActionOnlyNavDirections(R.id.action_about_to_settings)
    }
}
