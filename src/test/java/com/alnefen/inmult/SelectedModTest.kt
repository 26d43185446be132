/*
 * Opens the selected mod screen through navigation with StubServer running. It checks the title,
 * description, image pages and tabs, the favourite toggle, installing the file and the back
 * button. It also checks that a missing or unknown id gives the MOD_NOT_FOUND error. Each test
 * gets a freshly launched app whose mods are already loaded.
 */
package com.alnefen.inmult

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.onomi.weapons.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SelectedModTest {
    private lateinit var activity: MainActivity

    @Before
    fun startApp() {
        StubServer.start()
        activity = launchWithMods()
    }

    @After
    fun stopServer() = StubServer.stop()

    private fun open(args: Bundle) {
        activity.findNavController(R.id.fragment).navigate(R.id.to_selectedModFragment, args)
        idleUntil { activity.destination == R.id.selectedModFragment }
    }

    @Test
    fun showsModTogglesFavoriteAndInstalls() {
        open(bundleOf("selectedModId" to 11))
        assertEquals("Tanks", activity.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Heavy tanks for the battlefield", activity.findViewById<TextView>(R.id.description_text).text.trim().toString())
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.pager).adapter!!.itemCount)
        assertEquals(2, activity.findViewById<TabLayout>(R.id.tabs).tabCount)
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child; the wait lasts
        // until the first page's image has arrived from the server.
        val pages = activity.findViewById<ViewPager2>(R.id.pager).getChildAt(0) as RecyclerView
        idleUntil { (pages.getChildAt(0) as ImageView?)?.drawable != null }

        val favBtn = activity.findViewById<ImageView>(R.id.fav_btn)
        favBtn.performClick()
        assertTrue(11 in activity.viewModel.favoriteIds)
        // createdFromResId tells which drawable resource the button now shows.
        assertEquals(R.drawable.fav_on, shadowOf(favBtn.drawable).createdFromResId)
        favBtn.performClick()
        assertTrue(11 !in activity.viewModel.favoriteIds)
        assertEquals(R.drawable.fav_off, shadowOf(favBtn.drawable).createdFromResId)

        activity.findViewById<TextView>(R.id.install_btn).performClick()
        idleUntil { 11 in activity.viewModel.downloaded }
        // Matching length with the server's copy shows that the whole file was written to filesDir
        // under the link's last part.
        assertEquals(File("stubs/server/files/tanks.zip").length(), File(activity.filesDir, "tanks.zip").length())

        activity.findViewById<ImageView>(R.id.back_btn).performClick()
        idleUntil { activity.destination == R.id.tagSearchFragment }
    }

    @Test
    fun missingOrUnknownModShowsError() {
        // An empty bundle gives the default id -1, and 99 names no mod; both report place 4.
        open(Bundle())
        assertEquals("Error: MOD_NOT_FOUND (4)", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        open(bundleOf("selectedModId" to 99))
        assertEquals("Error: MOD_NOT_FOUND (4)", ShadowToast.getTextOfLatestToast())
    }
}
