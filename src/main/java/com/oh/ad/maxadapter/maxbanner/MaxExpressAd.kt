/*
 * Loads one MAX MREC ad view and hands it to the loader as a single MaxBannerAd. The listener is
 * set before loadAd. A success goes to notifyLoadFinished, and a failure goes to failWith with
 * MAX's code and message. A click forwards to the item built on success.
 */
package com.oh.ad.maxadapter.maxbanner

import android.content.Context
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.oh.ad.core.base.AdLoader
import com.oh.ad.core.base.VendorConfig
import com.oh.ad.maxadapter.failWith

/**
 * Loads one MREC view; a click goes to the item made from it.
 */
class MaxExpressAd(vendorConfig: VendorConfig) : AdLoader(vendorConfig) {
    /**
     * This stays null until a load succeeds, so a click that arrives before then is dropped.
     */
    private var item: MaxBannerAd? = null

    override fun loadAd(requestCount: Int, context: Context, container: ViewGroup?) {
        // Each call makes a new view keyed by vendorConfig.adId, and the item made on success
        // wraps that same view.
        val view = MaxAdView(vendorConfig.adId, MaxAdFormat.MREC, context)
        view.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                val banner = MaxBannerAd(view, vendorConfig)
                item = banner
                notifyLoadFinished(listOf(banner))
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                failWith(error)
            }

            override fun onAdClicked(ad: MaxAd) {
                item?.notifyClicked()
            }
        })
        view.loadAd()
    }

    override fun cancelLoad() {
    }
}
