/*
 * Runs the whole app once under Robolectric with StubServer up and reports what it shows: the
 * current destination's id name, each loaded mod title, and a PNG of the window. Native graphics
 * mode makes the drawn bitmap hold real pixels.
 */
package com.alnefen.inmult

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start, not a test (the test command leaves it out): starts the app as Android would, with the stand-in
 * server up, waits for the mods list, prints the screen shown and the mods loaded, and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        StubServer.start()
        try {
            val activity = launchWithMods()
            println("Shown: " + activity.resources.getResourceEntryName(activity.destination!!))
            activity.viewModel.mods.forEach { println("Mod: " + it.title.text) }
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The path is relative to the working directory, so the write throws if no target
            // folder exists.
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen: target/screen.png")
        } finally {
            StubServer.stop()
        }
    }
}
