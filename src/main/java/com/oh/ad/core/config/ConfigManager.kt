package com.oh.ad.core.config

import com.oh.ad.core.utils.MapUtils

object ConfigManager {

    interface ConfigListener {

        fun onConfigReady()

    }

    private val listeners = ArrayList<ConfigListener>()

    /**
     * The integer at path in the ad config, or default when it is missing or not an integer.
     */
    @JvmStatic
    fun getConfigValue(default: Int, vararg path: String): Int {
        return MapUtils.getValue(ConfigSource.configMap, *path) as? Int ?: default
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun getMap(default: Map<String, Any?>?, vararg path: String): Map<String, Any?>? {
        return MapUtils.getValue(ConfigSource.configMap, *path) as? Map<String, Any?> ?: default
    }

    /**
     * Tells the listener at once when the config has loaded, else when it loads. Never loads the
     * config itself, so it is safe before OhAdSdk.init.
     */
    @JvmStatic
    fun addListener(listener: ConfigListener) {
        synchronized(listeners) {
            if (!ConfigSource.isLoaded) {
                listeners.add(listener)
                return
            }
        }
        listener.onConfigReady()
    }

    internal fun notifyConfigReady() {
        val ready = synchronized(listeners) {
            val copy = ArrayList(listeners)
            listeners.clear()
            copy
        }
        for (listener in ready) {
            listener.onConfigReady()
        }
    }
}
