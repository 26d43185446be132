/*
 * Checks the app's start-up under Robolectric. It covers the downloader settings, the first
 * screen, the Volley queue's threads, and loading mods with and without StubServer. It also covers
 * saving and restoring the user's state through the activity's preferences.
 */
package com.alnefen.inmult

import android.content.Context
import android.view.View
import androidx.navigation.findNavController
import com.downloader.PRDownloader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import ru.onomi.weapons.R

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun startSetsUpAndShowsTagSearch() {
        val activity = launch()
        assertEquals(20_000, PRDownloader.config.readTimeout)
        assertEquals("PRDownloader", PRDownloader.config.userAgent)
        assertEquals(R.id.tagSearchFragment, activity.destination)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottomNav).visibility)
        // getBackStackEntry throws for a destination not on the back stack, so a failure means the
        // splash screen was popped.
        assertTrue(runCatching { activity.findNavController(R.id.fragment).getBackStackEntry(R.id.splashFragment) }.isFailure)
    }

    @Test
    fun requestQueueStopsWithTheActivity() {
        val before = Thread.getAllStackTraces().keys
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Volley's default queue starts one cache and four network dispatcher threads, hence five
        // new threads after one setup.
        val dispatchers = Thread.getAllStackTraces().keys.filter { it !in before && it.javaClass.name.startsWith("com.android.volley.") }
        assertEquals(5, dispatchers.size)
        controller.pause().stop().destroy()
        idleUntil { dispatchers.none { it.isAlive } }
    }

    @Test
    fun loadsModsFromServer() {
        StubServer.start()
        try {
            val activity = launchWithMods()
            val mods = activity.viewModel.mods
            assertEquals(listOf("Tanks", "Rifles", "Bows"), mods.map { it.title.text })
            assertEquals("<p>Long-range rifles.</p>", mods[1].excerpt.text)
            assertTrue(mods[2].content.text.contains("/img/bow.png"))
            // ModData has no equals, so this passes only when the LiveData holds the very same mod
            // objects.
            assertEquals(mods, activity.viewModel.tabsListLiveData.value)
        } finally {
            StubServer.stop()
        }
    }

    @Test
    fun loadErrorIsTold() {
        // With no server running, the request fails and the toast appears once Volley reports the
        // error.
        val activity = launch()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.load_error), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.viewModel.mods.isEmpty())
    }

    @Test
    fun stateSurvivesStopAndStart() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().viewModel.apply {
            favoriteIds.add(11)
            downloaded.add(12)
            selectedIds.addAll(listOf(13, 11, 13))
            settings.add(2)
            rated = true
        }
        // Stopping saves the state; the next launch reads it back, and the history keeps its
        // repeated 13.
        controller.pause().stop()
        val restored = launch().viewModel
        assertEquals(setOf(11), restored.favoriteIds)
        assertEquals(setOf(12), restored.downloaded)
        assertEquals(listOf(13, 11, 13), restored.selectedIds)
        assertEquals(listOf(2), restored.settings)
        assertTrue(restored.rated)
    }

    @Test
    fun splashKeepsDefaultsForBlankOrMissingKeys() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        // These are written before setup, so they are in place when start-up reads them; commit
        // writes at once.
        controller.get().getPreferences(Context.MODE_PRIVATE).edit()
            .putString("fav", " ").putString("downloaded", "[3,3,7]").putString("history", "[4,4,1]").commit()
        val activity = controller.setup().get()
        assertEquals(R.id.tagSearchFragment, activity.destination)
        activity.viewModel.apply {
            assertTrue(favoriteIds.isEmpty() && settings.isEmpty() && !rated)
            // A blank fav leaves the empty default, [3,3,7] gives {3, 7}, history keeps repeats,
            // and unset keys keep their defaults.
            assertEquals(setOf(3, 7), downloaded)
            assertEquals(listOf(4, 4, 1), selectedIds)
        }
    }
}
