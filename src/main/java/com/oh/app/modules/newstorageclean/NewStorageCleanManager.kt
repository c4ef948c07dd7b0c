package com.oh.app.modules.newstorageclean

import com.oh.app.modules.ModuleFiles
import java.io.File

/** The *.tmp and *.log files of external storage, for space clean. */
object NewStorageCleanManager {
    @Volatile
    var junkFiles: List<File> = emptyList()

    /** Loads junkFiles on a background thread. */
    fun loadingJunkFile() {
        ModuleFiles.loadExternal({ it.extension == "tmp" || it.extension == "log" }) { junkFiles = it }
    }
}
