/*
 * Reads the selected mod id from navigation arguments; a missing key gives -1.
 */
package com.alnefen.inmult.ui.selectedmod

import android.os.Bundle
import androidx.navigation.NavArgs

// What Safe Args would generate for selectedModFragment's argument, written by hand.
data class SelectedModArgs(val selectedModId: Int = -1) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SelectedModArgs(bundle.getInt("selectedModId", -1))
    }
}
