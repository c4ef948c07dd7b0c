package com.oh.ad.core.utils

object MapUtils {

    /**
     * Follows path through nested maps; null when a step is missing or not a map. An empty path
     * gives the map itself.
     */
    @JvmStatic
    fun getValue(map: Map<String, Any?>?, vararg path: String): Any? {
        var value: Any? = map
        for (key in path) {
            value = (value as? Map<*, *>)?.get(key) ?: return null
        }
        return value
    }

    @JvmStatic
    fun getString(map: Map<String, Any?>?, default: String?, vararg path: String): String? {
        return getValue(map, *path) as? String ?: default
    }
}
