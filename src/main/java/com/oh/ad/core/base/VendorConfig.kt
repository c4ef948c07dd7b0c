/*
 * Per-vendor ad unit settings whose defaults callers overwrite field by field. The companion keeps
 * a shared configs map, which it replaces with an empty map whenever ConfigManager reports that
 * configuration is ready, so cached entries are discarded on each update. The listener is
 * registered when the companion is first initialized.
 */
package com.oh.ad.core.base

import com.oh.ad.core.config.ConfigManager

class VendorConfig(
    @JvmField val vendor: String,
    @JvmField val adId: String
) {

    companion object {

        @JvmStatic var configs = HashMap<String, VendorConfig>()

        init {
            ConfigManager.addListener(object : ConfigManager.ConfigListener {
                override fun onConfigReady() {
                    configs = HashMap()
                }
            })
        }

    }

    @JvmField var enabled = true

    @JvmField var adType = "express"

    @JvmField var placement = ""

    /**
     * ExpiringAd reads this for expiry and uses 1800 in place of values of 0 or less.
     */
    @JvmField var aliveSeconds = 1800

    /**
     * The delay before AdLoader fails a load that is still pending.
     */
    @JvmField var timeoutMillis = 3000

    @JvmField var width = 1080

    @JvmField var height = 568

    @JvmField var widthDp = 330f

    @JvmField var heightDp = 220f

    @JvmField var maxWidth = 1080

    @JvmField var maxHeight = 1920

    @JvmField var bidding = false

    @JvmField var extra = ""

    @JvmField var skippable = true

    @JvmField var clickable = true

    @JvmField var visible = true

    @JvmField var cacheable = true

    @JvmField var autoLoad = true

    @JvmField var index = 0

    @JvmField var sortPriority: Int = 0

    @JvmField var weight = 0

    @JvmField var ratio:Float = 0f

    /**
     * With adId "a1", vendor "max" and placement "home", this gives "ID_a1_max_home".
     */
    fun buildId(): String {
        return "ID_${adId}_${vendor}_$placement"
    }

}
