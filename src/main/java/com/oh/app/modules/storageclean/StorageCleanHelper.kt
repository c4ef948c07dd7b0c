package com.oh.app.modules.storageclean

import com.oh.bb.mmkv.MmkvStore

/** Holds LAST_DELETE_TIME, the time of the last space clean. */
object StorageCleanHelper {
    val prefs = MmkvStore.getStore("opt_storage_clean")
}
