package com.oh.app.modules.newstorageclean

import com.oh.app.modules.ModuleFiles

/** The *.tmp and *.log files of external storage, for space clean. */
object NewStorageCleanManager {
    val junkFiles = ModuleFiles.ExternalFiles { it.extension == "tmp" || it.extension == "log" }

    /** Loads junkFiles on a background thread. */
    fun loadingJunkFile() {
        junkFiles.load()
    }
}
