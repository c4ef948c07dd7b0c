package com.oh.ad.core.config

import com.oh.ad.core.OhAdSdk
import org.json.JSONObject

object ConfigSource {

    @Volatile
    private var loaded: Map<String, Any?>? = null

    /**
     * True once configMap has been read; asking never loads it.
     */
    val isLoaded: Boolean
        get() = loaded != null

    /**
     * The bundled ad config (asset ad_config.json) as nested maps. Read once, on first use, after
     * which ConfigManager's listeners are told.
     */
    val configMap: Map<String, Any?>
        @Synchronized get() {
            loaded?.let { return it }
            val text = OhAdSdk.getContext().assets.open("ad_config.json").bufferedReader().use { it.readText() }
            val map = toMap(JSONObject(text))
            loaded = map
            ConfigManager.notifyConfigReady()
            return map
        }

    /**
     * Nested JSON objects become nested maps; JSON null becomes null, other values stay as parsed.
     */
    @JvmStatic
    fun toMap(json: JSONObject): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        for (key in json.keys()) {
            val value = json.opt(key)
            map[key] = when (value) {
                is JSONObject -> toMap(value)
                JSONObject.NULL -> null
                else -> value
            }
        }
        return map
    }
}
