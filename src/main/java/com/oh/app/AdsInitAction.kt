package com.oh.app

import com.oh.app.ads.AdsManager

/**
 * Touches AdsManager so its initializer runs, then starts the application's delayed ad setup.
 */
class AdsInitAction(private val application: OptApplication) : () -> Unit {
    override fun invoke() {
        // Touch the object so its initializer runs
        AdsManager
        application.initAdsDelayed()
    }
}
