package com.oh.app.modules.externalads.core

import android.content.Context
import android.content.Intent
import com.oh.framework.analytics.Analytics

/**
 * Logs the action of every intent the screen receiver receives.
 */
class AdsEventListener : ScreenAdsManager.ScreenListener {
    override fun onReceive(context: Context, intent: Intent) {
        Analytics.logEvent("external_ads_screen_event", "action", intent.action)
    }
}
