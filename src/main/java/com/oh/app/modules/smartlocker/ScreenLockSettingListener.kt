package com.oh.app.modules.smartlocker

import android.database.ContentObserver

/**
 * Keeps SmartLockerManager's copy of the screen lock setting current.
 */
class ScreenLockSettingListener : ContentObserver(null) {
    override fun onChange(selfChange: Boolean) {
        SmartLockerManager.isScreenLockOpened = SmartLockerManager.readSetting(SmartLockerManager.KEY_SCREEN_LOCK)
    }
}
