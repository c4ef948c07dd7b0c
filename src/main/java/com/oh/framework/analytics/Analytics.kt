package com.oh.framework.analytics

import android.util.Log

/**
 * Writes events to the log under tag Analytics. Events logged before init are held and written,
 * in order, when init runs.
 */
object Analytics {

    private var initialized = false

    private val pendingEvents = ArrayList<String>()

    @JvmStatic
    @Synchronized
    fun init() {
        initialized = true
        pendingEvents.forEach { Log.i("Analytics", it) }
        pendingEvents.clear()
    }

    /**
     * params alternate key, value, key, value; a lone null (no params) is dropped.
     */
    @JvmStatic
    @Synchronized
    fun logEvent(event: String, vararg params: String?) {
        val line = "$event ${params.filterNotNull().chunked(2).joinToString(", ") { it.joinToString("=") }}".trim()
        if (initialized) {
            Log.i("Analytics", line)
        } else {
            pendingEvents.add(line)
        }
    }

    @JvmStatic
    fun logEventWithParam(event: String, key: String, value: String) {
        logEvent(event, key, value)
    }
}
