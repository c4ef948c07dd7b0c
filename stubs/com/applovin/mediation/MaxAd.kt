// A plain stand-in for the AppLovin MAX ad SDK (an ad service that is not served here), written
// from this project's callers. It opens no network connection.
package com.applovin.mediation

class MaxAd(val adUnitId: String) {
    val networkName = "AppLovin"
    val networkPlacement = adUnitId
    val placement = ""
    val revenue = 0.001
}

class MaxError(val code: Int, val message: String) {
    override fun toString() = "MaxError(code=$code, message=$message)"
}

enum class MaxAdFormat(val label: String) { MREC("MREC") }

fun interface MaxAdRevenueListener {
    fun onAdRevenuePaid(ad: MaxAd)
}

/** Load callbacks of MaxAdView and MaxInterstitialAd. */
interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd)
    fun onAdLoadFailed(adUnitId: String, error: MaxError)
    fun onAdClicked(ad: MaxAd) {}
}
