/*
 * An expiring ad for full-screen formats that reports shown, clicked and closed events to an
 * optional listener and exposes shown and clicked flags.
 */
package com.oh.ad.core.base

abstract class FullScreenAd(vendorConfig: VendorConfig) : ExpiringAd(vendorConfig) {

    interface FullScreenAdListener {

        fun onAdShown()

        fun onAdClicked()

        fun onAdClosed()

    }

    var listener: FullScreenAdListener? = null

    var shown = false
    var clicked = false

}
