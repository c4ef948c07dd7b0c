/*
 * Loads one MAX interstitial per request and hands it on as a one-item list of FullScreenAd. The
 * item keeps the MaxInterstitialAd that loaded. Load failures go to failWith, which passes on
 * MAX's code and message.
 */
package com.oh.ad.maxadapter.maxinterstitial

import android.content.Context
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.oh.ad.core.base.AdLoader
import com.oh.ad.core.base.FullScreenAd
import com.oh.ad.core.base.VendorConfig
import com.oh.ad.maxadapter.failWith

class InterstitialAdLoader(vendorConfig: VendorConfig) : AdLoader(vendorConfig) {

    override fun loadAd(requestCount: Int, context: Context, container: ViewGroup?) {
        // Each call makes a fresh MaxInterstitialAd keyed by vendorConfig.adId, so earlier loads
        // are not reused.
        val interstitial = MaxInterstitialAd(vendorConfig.adId, context)
        interstitial.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                // The item wraps the very instance that loaded, and only that instance holds the
                // ad.
                notifyLoadFinished(listOf(MaxInterstitialItem(interstitial, vendorConfig)))
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                failWith(error)
            }
        })
        interstitial.loadAd()
    }

    override fun cancelLoad() {
    }

    /**
     * One loaded interstitial; releasing it destroys the MaxInterstitialAd.
     */
    private class MaxInterstitialItem(
        private val interstitial: MaxInterstitialAd,
        vendorConfig: VendorConfig,
    ) : FullScreenAd(vendorConfig) {
        override fun onReleased() {
            interstitial.destroy()
        }
    }
}
