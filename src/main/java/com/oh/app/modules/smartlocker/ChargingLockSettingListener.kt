package com.oh.app.modules.smartlocker

import android.database.ContentObserver

/**
 * Keeps SmartLockerManager's copy of the charging lock setting current.
 */
class ChargingLockSettingListener : ContentObserver(null) {
    override fun onChange(selfChange: Boolean) {
        SmartLockerManager.isChargingLockOpened = SmartLockerManager.readSetting(SmartLockerManager.KEY_CHARGING_LOCK)
    }
}
