package com.oh.app.modules.externalads.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Holds the screen receiver, its listeners and the screen state they keep.
 */
object ScreenAdsManager {

    /** Gets every intent the screen receiver receives. */
    interface ScreenListener {
        fun onReceive(context: Context, intent: Intent)
    }

    var isReceiverRegistered = false

    @Volatile
    var isScreenOn = true

    @Volatile
    var isUserPresent = true

    val listeners = ArrayList<ScreenListener>()

    /** Iterates over a copy, so a listener may change [listeners] while it runs. */
    val screenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            for (listener in ArrayList(listeners)) {
                listener.onReceive(context, intent)
            }
        }
    }
}
