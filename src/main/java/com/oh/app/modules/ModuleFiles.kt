package com.oh.app.modules

import android.os.Environment
import java.io.File
import kotlin.concurrent.thread

/**
 * The file walk and delete shared by junk clean, space clean and useless APK.
 */
object ModuleFiles {
    /** The files under dir, at any depth, that pass filter; none when dir is null or unreadable. */
    fun walk(dir: File?, filter: (File) -> Boolean = { true }): List<File> =
        dir?.walkTopDown()?.filter { it.isFile && filter(it) }?.toList() ?: emptyList()

    /** Deletes the files and returns the bytes freed by those actually deleted. */
    fun delete(files: List<File>): Long = files.sumOf {
        val size = it.length()
        if (it.delete()) size else 0L
    }

    /**
     * The files of external storage that pass filter: load() finds them on a background thread,
     * take() hands over what it found, or walks now when no load has finished, and drops it.
     */
    class ExternalFiles(private val filter: (File) -> Boolean) {
        @Volatile
        var files: List<File>? = null

        fun load() {
            thread { files = walk(Environment.getExternalStorageDirectory(), filter) }
        }

        fun take(): List<File> = (files ?: walk(Environment.getExternalStorageDirectory(), filter)).also { files = null }
    }
}
