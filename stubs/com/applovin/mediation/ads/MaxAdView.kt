// A plain stand-in for the AppLovin MAX ad SDK (an ad service that is not served here), written
// from this project's callers. It opens no network connection.
package com.applovin.mediation.ads

import android.content.Context
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.sdk.AppLovinSdk

class MaxAdView(private val adUnitId: String, val format: MaxAdFormat, context: Context) : FrameLayout(context) {
    private var adListener: MaxAdListener? = null

    fun setListener(listener: MaxAdListener?) { adListener = listener }

    fun loadAd() = answer(adUnitId, adListener) { ad -> setOnClickListener { adListener?.onAdClicked(ad) } }

    fun stopAutoRefresh() {}

    fun destroy() { adListener = null }
}

class MaxInterstitialAd(private val adUnitId: String, context: Context) {
    private var adListener: MaxAdListener? = null

    fun setListener(listener: MaxAdListener?) { adListener = listener }

    fun loadAd() = answer(adUnitId, adListener)

    fun destroy() { adListener = null }
}

/** Answers a load to the listener set when it started, after `loaded` has seen the ad. */
private fun answer(adUnitId: String, listener: MaxAdListener?, loaded: (MaxAd) -> Unit = {}) =
    AppLovinSdk.answer(adUnitId, { loaded(it); listener?.onAdLoaded(it) }, { listener?.onAdLoadFailed(adUnitId, it) })
