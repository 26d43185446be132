package com.alnefen.inmult

import android.os.Bundle
import android.util.Base64
import androidx.activity.viewModels
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.alnefen.inmult.logic.data.ModsList
import com.alnefen.inmult.network.TypedRequest
import g.a.b.d_2
import g.a.b.j_2
import g.a.b.p
import g.a.b.x.f_2
import g.d.b.i_2
import ru.onomi.weapons.R
import java.nio.charset.StandardCharsets

@Suppress("DEPRECATION")
class MainActivity : f.b.c.j_2() {

    val viewModel: ModsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // start a request queue backed by a disk cache
        val network = g.a.b.x.b(f_2())
        // The queue is built over a disk cache in the app context, which outlives this activity.
        val defaultQueue = p(g.a.b.x.d_2(g.a.b.x.i_2(applicationContext)),
            network
        ).apply {
            // Any thread already held in i or h is flagged and interrupted before being replaced,
            // so each slot ends with one freshly started thread.
            val cacheDispatcher = i
            if (cacheDispatcher != null) {
                cacheDispatcher.f = true
                cacheDispatcher.interrupt()
            }

            for(dispatcher in h)
                if (dispatcher != null) {
                    dispatcher.e = true
                    dispatcher.interrupt()
                }
            i = d_2(c, d, e, g).also { it.start() }
            // One new thread is made per slot of h, so the array length fixes how many are
            // started.
            for (i in h.indices) {
                val networkDispatcher = j_2(d,
                    f,
                    e,
                    g)
                h[i] = networkDispatcher
                networkDispatcher.start()
            }
        }

        val reqBuilder = StringBuilder()
        // The first 24 characters of the decoded text are dropped. The URL is the rest followed by
        // the request and ending strings, with no separator added.
        val link =
            String(Base64.decode(getString(R.string.api_link), Base64.URL_SAFE)
                ,
                StandardCharsets.UTF_8).drop(24)
        val url = reqBuilder.append(link)
            .append(getString(R.string.api_request))
            .append(getString(R.string.api_ending)).toString()
        // queue the mods list request
        val request = TypedRequest(url, ModsList::class.java, null,
            ModsLoadedListener(this), ModsLoadErrorListener(this)).apply {
            h_3 = defaultQueue
            // The request is added under the lock on defaultQueue.b. It then goes to exactly one
            // of d or c, depending on i.
            synchronized(defaultQueue.b) {
                defaultQueue.b.add(this)
            }
            g_3 = defaultQueue.a.incrementAndGet()
            a("add-to-queue")
            defaultQueue.a(this, 0)
            if (!i) {
                defaultQueue.d.add(this)
            } else {
                defaultQueue.c.add(this)
            }
        }

        val navView =  findViewById<BottomNavigationView>(R.id.bottomNav)

        val navController = findNavController(R.id.fragment)

        // This will make bottomNavigationView responsible to tell
        // the navController(Navigation component)
        // when an item is selected
        navView.setupWithNavController(navController)
        navController.addOnDestinationChangedListener(BottomNavDestinationListener(navView))
    }

    override fun onStop() {
        // Mode 0 is Context.MODE_PRIVATE, so this file is private to the app and tied to this
        // activity. The state is saved on every stop. apply() writes it in the background.
        this.getPreferences(DEFAULT_VALUE)?.let { preferences ->
            val prefEditor = preferences.edit()
            prefEditor.putString("downloaded", i_2().g(viewModel.downloaded))
            prefEditor.putString("fav", i_2().g(viewModel.favorites))
            prefEditor.putString("history", i_2().g(viewModel.history))
            prefEditor.putString("settings", i_2().g(viewModel.settings))
            prefEditor.putBoolean("rated", viewModel.rated)
            prefEditor.apply()
        }

        // Preferences are written before the superclass stop runs.
        super.onStop()
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
