package com.oh.ad.core.utils

import com.oh.ad.core.OhAdSdk

object AdUtils {

    /**
     * Ads are switched on once AdsManager has initialized the adapters.
     */
    @JvmStatic
    fun isAdEnabled(): Boolean {
        return OhAdSdk.isInitialized
    }
}
