/*
 * The base for ads rendered into a view. Subclasses build the view in createView and call
 * notifyShown and notifyClicked, which forward to an optional listener and report to CommonUtils,
 * except that ExpressViewAd instances skip that tracking.
 */
package com.oh.ad.core.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.oh.ad.core.expressad.adapter.ExpressViewAd
import com.oh.framework.utils.CommonUtils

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

        // ExpressViewAd instances skip trackAdShown, just as they skip trackAdClicked on click.
        if (this !is ExpressViewAd) {
            CommonUtils.trackAdShown(this)
        }
    }

    fun notifyClicked() {
        // Clicks are ignored once shown is true; otherwise the clicked flag lets only the first
        // click be reported.
        if (shown) {
            return
        }

        if (!clicked) {
            clicked = true

            listener?.onAdClicked(this)

            if (this !is ExpressViewAd) {
                CommonUtils.trackAdClicked(this)
            }
        }
    }

}
