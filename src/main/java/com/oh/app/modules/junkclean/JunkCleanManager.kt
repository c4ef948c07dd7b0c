package com.oh.app.modules.junkclean

import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.oh.app.modules.ModuleFiles
import com.oh.framework.app.base.AppBaseInfo
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.thread

/**
 * Junk is the files in this app's cache dirs and in Android/data/<package>/cache on external
 * storage. Listeners are told on the main thread and may remove themselves while being told.
 */
object JunkCleanManager {
    interface JunkScanListener {
        fun onSizeUpdate(totalSize: Long)
        fun onScanProgress(progress: Int)
        fun onScanFinished(totalSize: Long)
    }

    val scanListeners = CopyOnWriteArrayList<JunkScanListener>()
    val totalSize = AtomicLong()

    @Volatile
    var isScanning = false
        private set

    /** Junk found since the last clean: set by a scan that finds junk and by the uninstall checker. */
    @Volatile
    var hasNewJunk = false

    /** The files of the last scan; null when none is held. */
    @Volatile
    private var junkFiles: List<File>? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    fun isJunkCleanNeeded(): Boolean = hasNewJunk

    /** Scans on a background thread; ignored while a scan runs. */
    fun startScan() {
        if (isScanning) return
        isScanning = true
        thread {
            scan()
            isScanning = false
        }
    }

    fun reset() {
        junkFiles = null
        totalSize.set(0L)
    }

    /** Deletes the scanned junk (scanning first when no result is held); returns the bytes freed. */
    fun clean(): Long {
        val freed = ModuleFiles.delete(junkFiles ?: scan())
        reset()
        hasNewJunk = false
        return freed
    }

    private fun scan(): List<File> {
        val context = AppBaseInfo.CONTEXT
        val dataCacheDirs = File(Environment.getExternalStorageDirectory(), "Android/data").listFiles()
            ?.map { File(it, "cache") }.orEmpty()
        // The external cache dir is also one of Android/data/*/cache: distinct counts it once.
        val dirs = (listOf(context.cacheDir, context.externalCacheDir) + dataCacheDirs).filterNotNull().distinct()
        val files = ArrayList<File>()
        var size = 0L
        dirs.forEachIndexed { index, dir ->
            val found = ModuleFiles.walk(dir)
            files.addAll(found)
            size += found.sumOf { it.length() }
            totalSize.set(size)
            val currentSize = size
            val progress = (index + 1) * 100 / dirs.size
            mainHandler.post {
                scanListeners.forEach {
                    it.onSizeUpdate(currentSize)
                    it.onScanProgress(progress)
                }
            }
        }
        junkFiles = files
        if (files.isNotEmpty()) hasNewJunk = true
        val finalSize = size
        mainHandler.post { scanListeners.forEach { it.onScanFinished(finalSize) } }
        return files
    }
}
