/*
 * Mirrors screen broadcasts into ScreenAdsManager's screen and user-present flags. At
 * construction, it sets the screen flag from the device's current state.
 */
package com.oh.app.modules.externalads.core

import android.content.Context
import android.content.Intent
import android.os.PowerManager

/**
 * Keeps ScreenAdsManager's screen state; starts from whether the screen is on now.
 */
class AdsStateListener(context: Context) : ScreenAdsManager.ScreenListener {

    init {
        // isInteractive gives the screen state right now, so a listener created while the screen
        // is off does not start from the default of true.
        ScreenAdsManager.isScreenOn = (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SCREEN_ON -> ScreenAdsManager.isScreenOn = true
            // Screen off also clears isUserPresent, which only ACTION_USER_PRESENT sets again; a
            // screen-on event alone leaves it false.
            Intent.ACTION_SCREEN_OFF -> {
                ScreenAdsManager.isScreenOn = false
                ScreenAdsManager.isUserPresent = false
            }
            Intent.ACTION_USER_PRESENT -> ScreenAdsManager.isUserPresent = true
        }
    }
}
