/*
 * Gives the tests a local HTTP server, a wait loop that pumps the main looper, and short ways to
 * launch the activity and read its current destination. The server is python3's http.server
 * serving the stubs/server folder, so python3 must be on the PATH and port 8089 must be free.
 */
package com.alnefen.inmult

import android.os.Looper
import androidx.navigation.findNavController
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.onomi.weapons.R
import java.io.File
import java.net.Socket

/** The stand-in mods server of stubs/server on 127.0.0.1:8089, the address R.string.api_link names. */
object StubServer {
    private var process: Process? = null

    fun start() {
        process = ProcessBuilder("python3", "-m", "http.server", "8089", "--bind", "127.0.0.1")
            .directory(File("stubs/server")).redirectOutput(ProcessBuilder.Redirect.DISCARD)
            .redirectError(ProcessBuilder.Redirect.DISCARD).start()
        // Waits until the port accepts a connection, since the process starts listening a moment
        // after launch.
        idleUntil { runCatching { Socket("127.0.0.1", 8089).close() }.isSuccess }
    }

    fun stop() {
        process?.destroy()
        // Waiting for the exit frees the port before another test starts the server again.
        process?.waitFor()
    }
}

/** Lets the main looper run, then on until [condition] holds, for at most ten seconds. */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    do {
        shadowOf(Looper.getMainLooper()).idle()
        // The condition is checked after each idle pass and at least once; on time-out, error
        // throws IllegalStateException.
        if (condition()) return
        Thread.sleep(20)
    } while (System.currentTimeMillis() < end)
    error("timed out")
}

fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** Starts the app and waits until its mods list has come from the server. */
fun launchWithMods(): MainActivity = launch().also { activity -> idleUntil { activity.viewModel.mods.isNotEmpty() } }

val MainActivity.destination get() = findNavController(R.id.fragment).currentDestination?.id
