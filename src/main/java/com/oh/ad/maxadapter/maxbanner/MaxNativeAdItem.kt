/*
 * Holds one loaded MAX native ad together with its view and its loader. On the first view request
 * it marks the ad shown and reports the impression to ArkEngineAdapter.
 */
package com.oh.ad.maxadapter.maxbanner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.oh.ad.arkengineadapter.ArkEngineAdapter
import com.oh.ad.arkengineadapter.request.ArkRequest
import com.oh.ad.core.base.VendorConfig
import com.oh.ad.core.base.ViewAd

internal class MaxNativeAdItem(
    private val loader: MaxNativeAdLoader,
    private val adView: MaxNativeAdView,
    private val ad: MaxAd,
    vendorConfig: VendorConfig,
) : ViewAd(vendorConfig) {
    /**
     * Makes notifyShown and the report run only once, though the same view is returned every time.
     */
    private var rendered = false

    /**
     * The item owns the loader after a successful load, and destroying it here is how the ad is
     * freed.
     */
    override fun onReleased() {
        loader.destroy()
    }

    override fun createView(context: Context, adContainer: ViewGroup) : View {
        if (!rendered) {
            rendered = true
            notifyShown()
            val request = ArkRequest.Builder.newBuilder()
                .setVendorPlat(ad.networkName)
                .setMediationPlat("Max")
                .setPlacementId(ad.networkPlacement)
                .setUnitId(vendorConfig.adId)
                .setEcpm(ad.revenue * 1000f)
                .setLocationType(vendorConfig.extra)
                .setLocationCode(vendorConfig.placement)
                .setSourceType("FEED_DRAW").build()
            ArkEngineAdapter.report(context, request)
        }
        return adView
    }
}
