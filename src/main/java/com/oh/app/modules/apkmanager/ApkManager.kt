package com.oh.app.modules.apkmanager

import com.oh.app.modules.ModuleFiles

/** The .apk files of external storage, for useless APK. */
object ApkManager {
    val apkFiles = ModuleFiles.ExternalFiles { it.extension == "apk" }

    /** Loads apkFiles on a background thread. */
    fun pullData() {
        apkFiles.load()
    }
}
