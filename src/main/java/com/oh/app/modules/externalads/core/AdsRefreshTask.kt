package com.oh.app.modules.externalads.core

import android.content.Context
import android.os.Handler
import com.oh.ad.core.interstitialad.InterstitialAdManager
import java.util.TimerTask

/**
 * Runs on the Timer's thread and posts the reload to the main thread; nothing loads while the
 * screen is off.
 */
class AdsRefreshTask(private val context: Context) : TimerTask() {
    override fun run() {
        Handler(context.mainLooper).post {
            if (ScreenAdsManager.isScreenOn) {
                InterstitialAdManager.load("InterstitialOutside")
            }
        }
    }
}
