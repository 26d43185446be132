// Stand-in for the Yandex AppMetrica analytics SDK, which no registry here serves: it takes the app's calls and
// sends nothing anywhere.
package com.yandex.metrica

import android.app.Application
import android.content.Context

/**
 * Calls do nothing here, and newConfigBuilder drops the apiKey that AppMetrica requires.
 */
object YandexMetrica {
    fun activate(context: Context, config: YandexMetricaConfig) {}

    fun enableActivityAutoTracking(application: Application) {}
}

class YandexMetricaConfig private constructor() {
    class Builder {
        fun build() = YandexMetricaConfig()
    }

    companion object {
        fun newConfigBuilder(apiKey: String) = Builder()
    }
}
