// Stand-in for the PRDownloader library, which no registry here serves: a small working downloader with just the
// calls the app makes. It fetches over HTTP on a background thread with the configured time-outs and user agent,
// writes the file and reports on the main thread; cancel stops a download, which then reports nothing.
package com.downloader

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

interface OnDownloadListener {
    fun onDownloadComplete()

    /**
     * This stub passes a Throwable, whereas the library's listener gets the library's own Error
     * type.
     */
    fun onError(error: Throwable)
}

class PRDownloaderConfig(internal val readTimeout: Int, internal val connectTimeout: Int, internal val userAgent: String) {
    class Builder {
        /**
         * Unset values stay zero here, whereas the library's builder starts from its own default
         * time-outs and user agent.
         */
        private var readTimeout = 0
        private var connectTimeout = 0
        private var userAgent = ""

        fun setReadTimeout(millis: Int) = apply { readTimeout = millis }

        fun setConnectTimeout(millis: Int) = apply { connectTimeout = millis }

        fun setUserAgent(agent: String) = apply { userAgent = agent }

        fun build() = PRDownloaderConfig(readTimeout, connectTimeout, userAgent)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class DownloadRequest internal constructor(private val url: String, private val file: File) {
    fun build() = this

    /** Starts the download and returns its id. */
    fun start(listener: OnDownloadListener): Int = PRDownloader.start(url, file, listener)
}

object PRDownloader {
    internal lateinit var config: PRDownloaderConfig
    private val lastId = AtomicInteger()
    private val running = ConcurrentHashMap<Int, Thread>()

    fun initialize(context: Context, config: PRDownloaderConfig) {
        this.config = config
    }

    fun download(url: String, dirPath: String, fileName: String) = DownloadRequest(url, File(dirPath, fileName))

    fun cancel(downloadId: Int) {
        running.remove(downloadId)?.interrupt()
    }

    internal fun start(url: String, file: File, listener: OnDownloadListener): Int {
        val id = lastId.incrementAndGet()
        val worker = thread(start = false) {
            val result = runCatching {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.readTimeout = config.readTimeout
                connection.connectTimeout = config.connectTimeout
                connection.setRequestProperty("User-Agent", config.userAgent)
                connection.inputStream.use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var count = input.read(buffer)
                        while (count >= 0) {
                            if (Thread.interrupted()) throw InterruptedException()
                            output.write(buffer, 0, count)
                            count = input.read(buffer)
                        }
                    }
                }
            }
            if (running.remove(id) != null) Handler(Looper.getMainLooper()).post {
                val error = result.exceptionOrNull()
                if (error == null) listener.onDownloadComplete() else listener.onError(error)
            }
        }
        running[id] = worker
        worker.start()
        return id
    }
}
