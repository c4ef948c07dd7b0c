/*
 * Reads and writes ints in the opt_notification store, looking the store up on each access.
 */
package com.oh.app.recommendrule.notification

import com.oh.bb.mmkv.MmkvStore

object NotificationPrefs {

    private val store: MmkvStore
        get() = MmkvStore.getStore("opt_notification")

    @JvmStatic
    fun getInt(key: String, default: Int): Int = store.getInt(key, default)

    @JvmStatic
    fun putInt(key: String, value: Int) = store.putInt(key, value)
}
