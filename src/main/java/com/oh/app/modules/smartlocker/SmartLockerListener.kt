package com.oh.app.modules.smartlocker

import android.content.Context
import android.content.Intent

/**
 * Tells the app, within its own package, that the locker was dismissed.
 */
class SmartLockerListener {
    fun onDismissed(context: Context) {
        context.sendBroadcast(Intent("app.intent.action.SMART_LITE_DISMISSED_1").setPackage(context.packageName))
    }
}
