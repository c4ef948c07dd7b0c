package com.oh.app.modules.apkmanager

import com.oh.app.modules.ModuleFiles
import java.io.File

/** The .apk files of external storage, for useless APK. */
object ApkManager {
    @Volatile
    var apkFiles: List<File> = emptyList()

    /** Loads apkFiles on a background thread. */
    fun pullData() {
        ModuleFiles.loadExternal({ it.extension == "apk" }) { apkFiles = it }
    }
}
