package com.oh.bb.mmkv

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.database.ContentObserver
import android.net.Uri

/**
 * A named key-value store. It runs on SharedPreferences, since the MMKV native library does not
 * load on the JVM; each put notifies the content URI of its store and key.
 */
class MmkvStore private constructor(val name: String) {

    private val preferences: SharedPreferences
        get() = appContext!!.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getInt(key: String, default: Int): Int = preferences.getInt(key, default)

    fun putInt(key: String, value: Int) = put(key) { putInt(key, value) }

    fun getLong(key: String, default: Long): Long = preferences.getLong(key, default)

    fun putLong(key: String, value: Long) = put(key) { putLong(key, value) }

    fun getBoolean(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = put(key) { putBoolean(key, value) }

    /**
     * e.g. store "screen_lock" and key "IS_SCREEN_LOCK_OPENED" in package com.oh.app give
     * content://com.oh.app.mmkv/screen_lock/IS_SCREEN_LOCK_OPENED.
     */
    fun getUri(key: String): Uri = Uri.parse("content://${appContext!!.packageName}.mmkv/$name/$key")

    private fun put(key: String, edit: SharedPreferences.Editor.() -> Unit) {
        preferences.edit().apply(edit).apply()
        appContext!!.contentResolver.notifyChange(getUri(key), null)
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        var appContext: Context? = null

        private val stores = HashMap<String, MmkvStore>()

        @JvmStatic
        @Synchronized
        fun getStore(name: String): MmkvStore = stores.getOrPut(name) { MmkvStore(name) }

        /**
         * The observer's onChange runs on each put of key in store.
         */
        @JvmStatic
        fun observe(store: String, key: String, observer: ContentObserver) {
            appContext!!.contentResolver.registerContentObserver(getStore(store).getUri(key), false, observer)
        }
    }
}
