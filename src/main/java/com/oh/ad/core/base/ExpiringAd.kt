/*
 * The base for loaded ads that expire. When cachedExpire is set, construction schedules a timer on
 * the SDK's background looper. When the timer fires, the expiry is posted to the main thread,
 * where the ad is marked expired and expiredListener is called unless the ad was released. release
 * runs only once: it cancels the timer, drops the listener and calls the subclass's onReleased.
 */
package com.oh.ad.core.base

import android.os.Handler
import com.oh.ad.core.OhAdSdk

abstract class ExpiringAd constructor(
        val vendorConfig: VendorConfig,
        cachedExpire: Boolean = true,
        ) {

    companion object {

        private val handler = Handler(OhAdSdk.looper)

        private fun postExpired(ad: ExpiringAd) {
            OhAdSdk.mainHandler.post {
                handleExpired(ad)
            }
        }

        private fun handleExpired(ad: ExpiringAd) {
            ad.hasExpired = true
            if (!ad.hasReleased) {
                ad.expiredListener?.invoke(ad)
            }
        }

    }

    var expiredListener: ((ExpiringAd) -> Unit)? = null

    private var hasReleased = false
    private var hasExpired = false

    private val expiredRunnable = Runnable {
        postExpired(this)
    }

    init {
        if (cachedExpire) {
            var expire = vendorConfig.aliveSeconds
            // Values of 0 or less fall back to 1800, so 0 means 30 minutes and 600 means 10
            // minutes.
            if (expire <= 0) {
                expire = 1800
            }
            handler.postDelayed(expiredRunnable, expire * 1000L)
        }
    }

    fun release() {
        if (hasReleased) {
            return
        }
        hasReleased = true
        handler.removeCallbacks(expiredRunnable)
        expiredListener = null
        onReleased()
    }

    abstract fun onReleased()

}
