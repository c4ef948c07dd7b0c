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

    /** Walks external storage on a background thread and hands the files found to onLoaded there. */
    fun loadExternal(filter: (File) -> Boolean, onLoaded: (List<File>) -> Unit) {
        thread { onLoaded(walk(Environment.getExternalStorageDirectory(), filter)) }
    }

    /** Deletes the files and returns the bytes freed by those actually deleted. */
    fun delete(files: List<File>): Long = files.sumOf {
        val size = it.length()
        if (it.delete()) size else 0L
    }
}
