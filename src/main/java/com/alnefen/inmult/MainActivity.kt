package com.alnefen.inmult

import android.os.Bundle
import android.util.Base64
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.alnefen.inmult.logic.data.ModsList
import com.alnefen.inmult.network.TypedRequest
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.google.gson.Gson
import ru.onomi.weapons.R
import java.io.File
import java.nio.charset.StandardCharsets

@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity() {

    val viewModel: ModsViewModel by viewModels()

    // Stopped in onDestroy, so a recreated activity leaves no dispatcher threads behind
    private lateinit var defaultQueue: RequestQueue

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // start a request queue backed by a disk cache
        val network = BasicNetwork(HurlStack())
        // The queue is built over a disk cache in the app context, which outlives this activity.
        defaultQueue = RequestQueue(DiskBasedCache(File(applicationContext.cacheDir, "volley")),
            network
        ).apply {
            start()
        }

        // The first 24 characters of the decoded text are dropped. The URL is the rest followed by
        // the request and ending strings, with no separator added.
        val link =
            String(Base64.decode(getString(R.string.api_link), Base64.URL_SAFE)
                ,
                StandardCharsets.UTF_8).drop(24)
        val url = link + getString(R.string.api_request) + getString(R.string.api_ending)
        // queue the mods list request
        TypedRequest(url, ModsList::class.java, null,
            ModsLoadedListener(this), ModsLoadErrorListener(this)).apply {
            defaultQueue.add(this)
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
        // Opened with MODE_PRIVATE, so this file is private to the app and tied to this
        // activity. The state is saved on every stop. apply() writes it in the background.
        this.getPreferences(MODE_PRIVATE)?.let { preferences ->
            val prefEditor = preferences.edit()
            prefEditor.putString("downloaded", Gson().toJson(viewModel.downloaded))
            prefEditor.putString("fav", Gson().toJson(viewModel.favoriteIds))
            prefEditor.putString("history", Gson().toJson(viewModel.selectedIds))
            prefEditor.putString("settings", Gson().toJson(viewModel.settings))
            prefEditor.putBoolean("rated", viewModel.rated)
            prefEditor.apply()
        }

        // Preferences are written before the superclass stop runs.
        super.onStop()
    }

    override fun onDestroy() {
        defaultQueue.stop()
        super.onDestroy()
    }
}
