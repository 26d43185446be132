/*
 * Application startup: on every process start it activates YandexMetrica with the key from the
 * metrica string resource and turns on activity auto tracking. It then looks up the name of the
 * current process by pid. Only when that name equals the package name does it initialize
 * PRDownloader, with read and connect timeouts of 20 seconds each.
 */
package com.alnefen.inmult

import android.app.ActivityManager
import android.app.Application
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import ru.onomi.weapons.R

class InmultApp : Application() {

    override fun onCreate() {
        super.onCreate()

        YandexMetrica.activate(applicationContext,
            YandexMetricaConfig
                .newConfigBuilder(getString(R.string.metrica))
                .build())
        YandexMetrica.enableActivityAutoTracking(this)

        val myPackageName = packageName
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        var processName: String? = null
        // If no running entry matches this pid, processName stays null, the comparison below fails
        // and PRDownloader is not initialized in this process.
        for (processInfo in activityManager.runningAppProcesses) {
            if (processInfo.pid == android.os.Process.myPid()) {
                processName = processInfo.processName
                break
            }
        }
        if (myPackageName == processName) {
            // init PRDownloader
            val downloaderSettings = PRDownloaderConfig.newBuilder()
                .setReadTimeout(20_000)
                .setConnectTimeout(20_000)
                .setUserAgent("PRDownloader")
                .build()
            PRDownloader.initialize(applicationContext, downloaderSettings)

            // ad settings, read but not used further
            val testDevices = listOf("")
            val openId = getString(R.string.open_id)
            val interId = getString(R.string.inter_id)
            val bannerId = getString(R.string.banner_id)
        }
    }
}
