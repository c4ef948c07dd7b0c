/*
 * Wraps an already created MaxAdView as a core ViewAd and returns that same view on every request.
 */
package com.oh.ad.maxadapter.maxbanner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.ads.MaxAdView
import com.oh.ad.core.base.VendorConfig
import com.oh.ad.core.base.ViewAd

internal class MaxBannerAd(
    private val adView: MaxAdView,
    vendorConfig: VendorConfig,
) : ViewAd(vendorConfig) {
    /**
     * Auto refresh is stopped before the view is destroyed on release.
     */
    override fun onReleased() {
        adView.stopAutoRefresh()
        adView.destroy()
    }

    override fun createView(context: Context, adContainer: ViewGroup) : View {
        return adView
    }
}
