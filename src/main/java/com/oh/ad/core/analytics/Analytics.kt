/*
 * Forwards analytics events to a settable tracker and drops them while none is set. Keys and
 * values are passed as one flat alternating vararg, and reportThirdPartyError builds such an event
 * from a vendor config plus the SDK's config and SDK codes.
 */
package com.oh.ad.core.analytics

import com.oh.ad.core.OhAdSdk
import com.oh.ad.core.base.VendorConfig

object Analytics {

    @JvmStatic
    var tracker: AnalyticsTracker? = null

    @JvmStatic
    fun track(event: String, vararg keyAndValue: String) {
        tracker?.track(event, *keyAndValue)
    }

    @JvmStatic
    fun reportThirdPartyError(vendorConfig: VendorConfig, errorMsg: String) {
        track("inner_ad_3rd_error",
            "placement", vendorConfig.placement,
            "ad_id", vendorConfig.adId,
            "vendor", vendorConfig.vendor,
            "error_msg", errorMsg,
            "cfg_code", OhAdSdk.getConfigCode(),
            "sdk_code", OhAdSdk.getSdkCode())
    }
}
