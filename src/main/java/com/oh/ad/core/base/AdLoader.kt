/*
 * The base for vendor ad loaders, with a one-shot request lifecycle. load sets STATE_REQUEST,
 * records the start time, arms a timeout, and then calls the subclass's loadAd, which reports back
 * through notifyLoadFinished or performLoadFailed. Whichever of success, failure or timeout comes
 * first sets STATE_FINISH, records tracking and fires loadCallback. Any later outcome is ignored,
 * and ads that arrive late are released.
 */
package com.oh.ad.core.base

import android.content.Context
import android.os.Handler
import android.view.ViewGroup
import com.oh.framework.utils.CommonUtils

abstract class AdLoader(val vendorConfig: VendorConfig) {

    companion object {

        // Load states kept in state
        const val STATE_NONE = 0

        const val STATE_REQUEST = 1

        const val STATE_FINISH = 3

        fun onTimeout(adLoader: AdLoader) {
            // Only a request that is still pending can time out; the delayed runnable is not
            // removed, so a finished loader simply ignores it.
            if (adLoader.state != STATE_REQUEST) {
                return
            }

            adLoader.cancelLoad()

            adLoader.performLoadFailed(AdError.REASON_TIMEOUT, AdError(AdError.CODE_TIMEOUT, "timeout"))
        }

    }

    var requestCount = 0

    var priority = 0

    var loadCallback: ((AdLoader, List<ExpiringAd>?, AdError?) -> Unit)? = null

    var startTime = 0L

    var state = STATE_NONE

    /**
     * Handler() binds to the looper of the thread that constructs the loader, so that thread must
     * have a looper, and the timeout runs on it.
     */
    private val timeoutHandler = Handler()

    /**
     * Starts a request: onTimeout fails it when no result comes within vendorConfig.timeoutMillis.
     */
    fun load(context: Context, requestCount: Int) {
        this.requestCount = requestCount
        state = STATE_REQUEST
        startTime = System.currentTimeMillis()
        // With timeoutMillis 3000, onTimeout runs about 3 s later and cancels and fails the load
        // unless a result came first.
        timeoutHandler.postDelayed({ onTimeout(this) }, vendorConfig.timeoutMillis.toLong())
        loadAd(requestCount, context, null)
    }

    abstract fun loadAd(requestCount: Int, context: Context, container: ViewGroup?)

    abstract fun cancelLoad()

    fun getElapsedTime() : Long {
        return System.currentTimeMillis() - startTime
    }

    fun performLoadFailed(reason: Int, adError: AdError) {
        // STATE_NONE means load was never called, and STATE_FINISH means an outcome was already
        // delivered, so repeats are dropped.
        if (state == STATE_NONE || state == STATE_FINISH) {
            return
        }

        state = STATE_FINISH

        CommonUtils.trackAdLoadFinished(this, requestCount, priority, reason, getElapsedTime())

        loadCallback?.invoke(this, null, adError)
    }

    fun notifyLoadFinished(ads: List<ExpiringAd>) {
        if (state == STATE_NONE || state == STATE_FINISH) {
            // Late ads have no receiver, so they are released here, which also cancels their
            // expiry timers.
            for (ad in ads) {
                ad.release()
            }
            return
        }

        state = STATE_FINISH

        CommonUtils.trackAdLoadFinished(this, requestCount, priority, AdError.REASON_NO_ERROR, getElapsedTime())

        loadCallback?.invoke(this, ads, null)
    }

}
