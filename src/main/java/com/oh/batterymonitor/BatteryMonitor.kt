/*
 * Registers one battery-change receiver on the first start() and updates the two volatile fields
 * from each broadcast, so readers on other threads see the latest values.
 */
package com.oh.batterymonitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.oh.framework.app.base.AppBaseInfo

/**
 * Follows ACTION_BATTERY_CHANGED and keeps the level (percent) and whether the device charges.
 */
object BatteryMonitor {
    @Volatile
    var level = 0

    @Volatile
    var isCharging = false

    private var isStarted = false

    @JvmStatic
    fun start() {
        if (isStarted) {
            return
        }
        isStarted = true
        // The sticky intent returned here gives the current state at once.
        val current: Intent? = AppBaseInfo.CONTEXT.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                update(intent)
            }
        }, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // A null return leaves level at 0 and isCharging false until the first broadcast arrives.
        current?.let { update(it) }
    }

    private fun update(intent: Intent) {
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        // Scales the raw level to percent, using 100 when the scale is zero or negative. For
        // example, level 45 of scale 50 gives 90.
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (if (scale > 0) scale else 100)
        val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
        // Being plugged in counts as charging even when the status reads discharging.
        isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL ||
                intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0
    }
}
