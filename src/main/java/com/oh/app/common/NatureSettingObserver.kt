/*
 * On a content change, reads the stored nature flag on the main thread (true when unset) and
 * passes it to initAction. Once the flag reads false, the observer unregisters itself, and
 * runCatching swallows any failure there.
 */
package com.oh.app.common

import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import com.oh.bb.mmkv.MmkvStore

class NatureSettingObserver(val helper: MmkvStore, val initAction: (Boolean) -> Unit) : ContentObserver(null) {
    override fun onChange(selfChange: Boolean) {
        Handler(Looper.getMainLooper()).post {
            val isNature = helper.getBoolean("MMKV_KEY_IS_NATURE", true)
            initAction(isNature)
            if (!isNature) {
                // No further changes are of interest once the flag is cleared
                runCatching {
                    MmkvStore.appContext!!.contentResolver?.unregisterContentObserver(this@NatureSettingObserver)
                }
            }
        }
    }
}
