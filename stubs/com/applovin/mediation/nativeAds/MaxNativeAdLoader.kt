// A plain stand-in for the AppLovin MAX ad SDK (an ad service that is not served here), written
// from this project's callers. It opens no network connection.
package com.applovin.mediation.nativeAds

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinSdk

/** A loaded ad is handed to the listener and its revenue paid to the revenue listener; a click on its view goes to the listener. */
class MaxNativeAdLoader(private val adUnitId: String, context: Context) {
    private var listener: MaxNativeAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null

    fun setNativeAdListener(listener: MaxNativeAdListener) { this.listener = listener }

    fun setRevenueListener(listener: MaxAdRevenueListener) { revenueListener = listener }

    fun loadAd(view: MaxNativeAdView?) = AppLovinSdk.answer(adUnitId, {
        view?.setOnClickListener { _ -> listener?.onNativeAdClicked(it) }
        listener?.onNativeAdLoaded(view, it)
        revenueListener?.onAdRevenuePaid(it)
    }, { listener?.onNativeAdLoadFailed(adUnitId, it) })

    fun destroy() {
        listener = null
        revenueListener = null
    }
}

abstract class MaxNativeAdListener {
    open fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {}
    open fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {}
    open fun onNativeAdClicked(ad: MaxAd) {}
}

class MaxNativeAdView(binder: MaxNativeAdViewBinder, context: Context) : FrameLayout(context) {
    init { LayoutInflater.from(context).inflate(binder.layoutResId, this, true) }
}

/** Keeps only the layout; the stand-in fills no views. */
class MaxNativeAdViewBinder(val layoutResId: Int) {
    class Builder(private val layoutResId: Int) {
        fun setTitleTextViewId(id: Int) = this
        fun setBodyTextViewId(id: Int) = this
        fun setAdvertiserTextViewId(id: Int) = this
        fun setIconImageViewId(id: Int) = this
        fun setMediaContentViewGroupId(id: Int) = this
        fun setOptionsContentViewGroupId(id: Int) = this
        fun setCallToActionButtonId(id: Int) = this
        fun build() = MaxNativeAdViewBinder(layoutResId)
    }
}
