package com.oh.app.modules.smartlocker

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.oh.app.R
import com.oh.app.smartnews.SmartNewsManager
import com.oh.batterymonitor.BatteryMonitor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shows the time and battery level; a tap anywhere closes it.
 */
class SmartLockerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_locker)
        findViewById<View>(R.id.smart_locker_root).setOnClickListener {
            SmartNewsManager.smartLockerListener?.onDismissed(this)
            finish()
        }
    }

    /** Refreshed on each resume, as the activity may be shown again after a later screen off. */
    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.smart_locker_time_label).text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
        findViewById<TextView>(R.id.smart_locker_battery_label).text = getString(R.string.smart_locker_battery_level, BatteryMonitor.level)
    }
}
