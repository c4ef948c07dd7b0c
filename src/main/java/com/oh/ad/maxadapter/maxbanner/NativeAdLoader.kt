/*
 * Loads one MAX native ad per call for the core AdLoader and turns MAX callbacks into core
 * results. loadAd refuses to run before MaxState.initialized, then builds a MaxNativeAdLoader
 * whose listener moves the success, failure and click callbacks onto the UI thread. A successful
 * load wraps the loader, view and ad in a MaxNativeAdItem, which owns the loader from then on. A
 * failure destroys the loader and reports error 12008, and trackRevenue sends paid impressions to
 * Adjust.
 */
package com.oh.ad.maxadapter.maxbanner

import android.content.Context
import android.view.ViewGroup
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.oh.ad.core.analytics.Analytics
import com.oh.ad.core.base.AdError
import com.oh.ad.core.base.AdLoader
import com.oh.ad.core.base.VendorConfig
import com.oh.ad.core.utils.DebugUtils
import com.oh.ad.core.utils.TaskRunner
import com.oh.ad.maxadapter.MaxState
import com.oh.ad.maxadapter.R

class NativeAdLoader(vendorConfig: VendorConfig) : AdLoader(vendorConfig) {
    /**
     * Items from the most recent successful load; clicks are forwarded to all of them.
     */
    private val ads = ArrayList<MaxNativeAdItem>()

    override fun cancelLoad() {
    }

    override fun loadAd(count: Int, context: Context, adContainer: ViewGroup?) {
        // Before MAX is initialized, debug builds throw and release builds report a failure with
        // code 110001.
        if (!MaxState.initialized) {
            if (DebugUtils.isDebug()) {
                throw RuntimeException("Max adapter init fail")
            }
            performLoadFailed(7,
                AdError(110001, "Max adapter init fail"))
            return
        }

        val loader = MaxNativeAdLoader(vendorConfig.adId, context).apply {
            setNativeAdListener(object : MaxNativeAdListener() {
                override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
                    // Callbacks are posted to the UI thread, so ads and the core result calls are
                    // only touched there.
                    TaskRunner.executeOnUiThread { this@NativeAdLoader.onAdLoadedSuccess(this@apply, view, ad) }
                }

                override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                    TaskRunner.executeOnUiThread { this@apply.destroy(); this@NativeAdLoader.onAdLoadedFail(error) }
                    // This report runs on the callback's own thread, not inside the UI task.
                    Analytics.reportThirdPartyError(vendorConfig, error.toString())
                }

                override fun onNativeAdClicked(ad: MaxAd) {
                    TaskRunner.executeOnUiThread { this@NativeAdLoader.onNativeAdClicked() }
                }
            })
            setRevenueListener { ad: MaxAd -> trackRevenue(ad) }
            // The binder maps ids in the oh_max_native_view layout to the title, body, advertiser,
            // icon, media, options and call-to-action slots. The filled view comes back through
            // onNativeAdLoaded.
            loadAd(MaxNativeAdView(MaxNativeAdViewBinder.Builder(R.layout.oh_max_native_view)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_textView)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build(), context))
        }
    }

    private fun onAdLoadedSuccess(
        loader: MaxNativeAdLoader,
        adView: MaxNativeAdView?,
        ad: MaxAd,
    ) {
        // A load that arrives without a view is dropped, and its loader destroyed, without reporting
        // either success or failure.
        adView ?: return loader.destroy()
        val result = ArrayList<MaxNativeAdItem>()
        result.add(MaxNativeAdItem(loader, adView, ad, this.vendorConfig))
        // Previous items are replaced rather than kept, so clicks reach only this load's item.
        // Their loaders are not destroyed here.
        ads.clear()
        ads.addAll(result)
        if (result.isEmpty()) {
            onLoadSucceedButAllFail()
        } else {
            notifyLoadFinished(result)
        }
    }

    private fun onAdLoadedFail(maxError: MaxError) {
        performLoadFailed(7,
            AdError(12008, "onAdLoadedFail(), error = $maxError"))
    }

    private fun onNativeAdClicked() {
        // The click is sent to every held item, whichever ad MAX reported.
        ads.forEach {
            it.notifyClicked()
        }
    }

    private fun onLoadSucceedButAllFail() {
        performLoadFailed(7,
            AdError(13001, "Max native"))
    }

    companion object {
        private fun trackRevenue(ad: MaxAd) {
            // Revenue is reported to Adjust in USD, along with the network, ad unit and placement
            // of the MAX ad.
            val adRevenue = AdjustAdRevenue("applovin_max_sdk")
            adRevenue.setRevenue(ad.revenue, "USD")
            adRevenue.setAdRevenueNetwork(ad.networkName)
            adRevenue.setAdRevenueUnit(ad.adUnitId)
            adRevenue.setAdRevenuePlacement(ad.placement)
            Adjust.trackAdRevenue(adRevenue)
        }
    }
}
