/*
 * Keeps the two lock settings from the screen_lock store in volatile fields, since start() and the
 * settings listeners write them while the screen-off receiver reads them. On each screen off it
 * opens SmartLockerActivity in a new task if either lock condition holds.
 */
package com.oh.app.modules.smartlocker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.oh.batterymonitor.BatteryMonitor
import com.oh.bb.mmkv.MmkvStore
import com.oh.framework.app.base.AppBaseInfo

/**
 * Opens SmartLockerActivity when the screen turns off and the screen lock is on, or the charging
 * lock is on while charging. Both settings are off by default.
 */
object SmartLockerManager {
    const val KEY_SCREEN_LOCK = "IS_SCREEN_LOCK_OPENED"
    const val KEY_CHARGING_LOCK = "MMKV_KEY_IS_CHARGING_LOCK_OPENED"

    @Volatile
    var isScreenLockOpened = false

    @Volatile
    var isChargingLockOpened = false

    private var isReceiverRegistered = false

    fun readSetting(key: String): Boolean = MmkvStore.getStore("screen_lock").getBoolean(key, false)

    @JvmStatic
    fun start() {
        isScreenLockOpened = readSetting(KEY_SCREEN_LOCK)
        isChargingLockOpened = readSetting(KEY_CHARGING_LOCK)
        // start() may run again just to reread the settings, and this guard stops a second
        // receiver from being registered, which would open the locker twice per screen off.
        if (isReceiverRegistered) {
            return
        }
        isReceiverRegistered = true
        AppBaseInfo.CONTEXT.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (isScreenLockOpened || (isChargingLockOpened && BatteryMonitor.isCharging)) {
                    context.startActivity(Intent(context, SmartLockerActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
        }, IntentFilter(Intent.ACTION_SCREEN_OFF))
    }
}
