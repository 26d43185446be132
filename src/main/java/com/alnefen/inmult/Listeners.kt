/*
 * Connects the app's main screen to the mods request and to navigation. Volley hands a parsed mods
 * list to the first listener, which stores it both as the plain list and through the LiveData that
 * observers read. A failed load only shows a long toast and leaves the list as it was. The third
 * listener runs on every destination change and shows or hides the bottom bar.
 */
package com.alnefen.inmult

import android.view.View
import android.widget.Toast
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.android.volley.Response
import com.android.volley.VolleyError
import com.alnefen.inmult.logic.data.ModsList
import com.google.android.material.bottomnavigation.BottomNavigationView
import ru.onomi.weapons.R

/** Puts the loaded mods into the activity's view model. */
class ModsLoadedListener(private val activity: MainActivity) : Response.Listener<ModsList> {
    override fun onResponse(response: ModsList) {
        activity.viewModel.mods = response
        activity.viewModel.tabsListLiveData.value = response
    }
}

/** Tells the user that the mods list could not be loaded. */
class ModsLoadErrorListener(private val activity: MainActivity) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        Toast.makeText(activity, R.string.load_error, Toast.LENGTH_LONG).show()
    }
}

/** Shows the bottom bar on the destinations of its menu only. */
class BottomNavDestinationListener(private val navView: BottomNavigationView) :
    NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: android.os.Bundle?) {
        // This relies on the menu item ids being the destination ids, so a screen with no item,
        // such as favourites or settings, hides the bar.
        navView.visibility = if (navView.menu.findItem(destination.id) != null) View.VISIBLE else View.GONE
    }
}
