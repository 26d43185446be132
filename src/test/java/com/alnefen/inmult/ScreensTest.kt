/*
 * Drives the screens through clicks and the bottom bar under Robolectric. It checks where each
 * button leads, that the bar shows only on the tag search, my mods and downloads screens, what the
 * mod lists show and how opening a mod is recorded. It also checks how the rate dialog behaves.
 * The activity is launched lazily on first use, so a test that starts StubServer first gets its
 * mods loaded.
 */
package com.alnefen.inmult

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alnefen.inmult.ui.tagsearch.TagSearchFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import ru.onomi.weapons.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val activity by lazy { launch() }

    /**
     * Clicks the first view with that id in the whole activity, waits for the destination, then
     * checks that the bottom bar's visibility matches it.
     */
    private fun click(button: Int, to: Int) {
        activity.findViewById<View>(button).performClick()
        idleUntil { activity.destination == to }
        val bottomShown = to in listOf(R.id.tagSearchFragment, R.id.myModsFragment, R.id.downloadsFragment)
        assertEquals(bottomShown, activity.findViewById<View>(R.id.bottomNav).visibility == View.VISIBLE)
    }

    /**
     * Returns only the rows the RecyclerView has laid out, each cast to TextView.
     */
    private fun rows(list: Int) = activity.findViewById<RecyclerView>(list).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) as TextView }
    }

    private fun openFromRow(list: Int, titles: List<String>, id: Int) {
        assertEquals(titles, rows(list).map { it.text.toString() })
        rows(list)[0].performClick()
        idleUntil { activity.destination == R.id.selectedModFragment }
        // The opened mod's id must end the history list.
        assertEquals(id, activity.viewModel.selectedIds.last())
    }

    @Test
    fun listsOpenModsAndRecordThem() {
        StubServer.start()
        try {
            // The test waits for the load before adding state, so the lists are built from loaded
            // mods; 99 matches no mod.
            idleUntil { activity.viewModel.mods.isNotEmpty() }
            activity.viewModel.apply {
                favoriteIds.add(12)
                downloaded.addAll(listOf(11, 13))
                selectedIds.addAll(listOf(11, 99, 13))
            }
            click(R.id.fav_btn, R.id.favoritesFragment)
            openFromRow(R.id.fav_mods_rv, listOf("Rifles"), 12)
            activity.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.myModsFragment
            idleUntil { activity.destination == R.id.myModsFragment }
            // History is now [11, 99, 13, 12]; the rows show it newest first, as 12, 13 and 11
            // with 99 left out, and the click appends 12 again.
            openFromRow(R.id.my_mods_rv, listOf("Rifles", "Bows", "Tanks"), 12)
            activity.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.downloadsFragment
            idleUntil { activity.destination == R.id.downloadsFragment }
            // Downloads 11 and 13 show as Bows then Tanks, and the first row opens 13.
            openFromRow(R.id.downloaded_mods_rv, listOf("Bows", "Tanks"), 13)
        } finally {
            StubServer.stop()
        }
    }

    @Test
    fun buttonsAndBottomBarLeadWhereTheyShould() {
        click(R.id.fav_btn, R.id.favoritesFragment)
        click(R.id.back_btn, R.id.tagSearchFragment)
        click(R.id.info_btn, R.id.settingsFragment)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.progressBar2).visibility)
        // Advances the main looper's clock by three seconds, running the delayed task that hides
        // the progress bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar2).visibility)
        click(R.id.info_btn, R.id.aboutFragment)
        assertEquals("Inmult is an unofficial catalogue of mods.", activity.findViewById<TextView>(R.id.about_one).text)
        click(R.id.back_btn, R.id.settingsFragment)
        for (screen in listOf(R.id.myModsFragment, R.id.downloadsFragment)) {
            activity.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = screen
            idleUntil { activity.destination == screen }
            click(R.id.fav_btn, R.id.favoritesFragment)
            click(R.id.back_btn, screen)
            click(R.id.info_btn, R.id.settingsFragment)
        }
    }

    @Test
    fun rateDialog() {
        // The nav host's first child fragment is the tag search screen that the app opens on.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment)!!
            .childFragmentManager.fragments[0] as TagSearchFragment
        fragment.showRateDialog(1)
        var dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.rate_text_gp), dialog.findViewById<TextView>(R.id.help_text).text)
        // With 1 the dialog offers an Open button that closes it and hides the rating bar; with 2
        // it shows the bar and other text.
        assertEquals("Open", dialog.findViewById<TextView>(R.id.next_btn).text)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.rating_bar).visibility)
        dialog.findViewById<View>(R.id.next_btn).performClick()
        assertFalse(dialog.isShowing)

        fragment.showRateDialog(2)
        dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.rate_text), dialog.findViewById<TextView>(R.id.help_text).text)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.rating_bar).visibility)

        // After reset, a null latest dialog proves that rated = true stops the dialog from
        // showing.
        ShadowAlertDialog.reset()
        activity.viewModel.rated = true
        fragment.showRateDialog(1)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
