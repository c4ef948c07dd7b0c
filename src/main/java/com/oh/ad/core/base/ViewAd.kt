package com.oh.ad.core.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.common.base.n
import com.oh.ad.core.expressad.adapter.ExpressViewAd

/**
 * Always passes cachedExpire = true, so every ViewAd starts an expiry timer when it is
 * constructed.
 */
abstract class ViewAd(vendorConfig: VendorConfig)
    : ExpiringAd(vendorConfig, true) {

    interface ViewAdListener {

        fun onAdShown(ad: ViewAd)

        fun onAdLoadFailed(ad: ViewAd, error: AdError)

        fun onAdClicked(ad: ViewAd)

        fun onAdClosed(ad: ViewAd)

    }

    var listener: ViewAdListener? = null

    var shown = false

    var clicked = false

    abstract fun createView(context: Context, container: ViewGroup): View

    fun notifyShown() {
        if (shown) {
            return
        }

        listener?.onAdShown(this)

        // ExpressViewAd instances skip n.E1, just as they skip n.H1 on click.
        if (this !is ExpressViewAd) {
            n.E1(this)
        }
    }

    fun notifyClicked() {
        if (shown) {
            return
        }

        // A click is reported at most once per ad.
        if (!clicked) {
            clicked = true

            listener?.onAdClicked(this)

            if (this !is ExpressViewAd) {
                n.H1(this)
            }
        }
    }

}
