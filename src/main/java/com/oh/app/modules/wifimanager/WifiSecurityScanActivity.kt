/*
 * Shows a checking state with the done button inactive. After a 2 s main-thread delay it reads the
 * current Wi-Fi connection, builds a one-line verdict and shows it. The button then hands that
 * verdict to the done page. Only when the active network is Wi-Fi are the scan's session id and
 * time stored in opt_wifi_security.
 */
package com.oh.app.modules.wifimanager

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.oh.app.R
import com.oh.app.common.BottomActionButton
import com.oh.app.modules.donepage.DonePageUtils
import com.oh.bb.mmkv.MmkvStore
import com.oh.framework.utils.CommonUtils

/**
 * Checks the connected Wi-Fi: open or WEP is not safe; off Wi-Fi nothing is checked or recorded. The
 * progress bar shows for 2 s, then the result, and the button opens the done page with it.
 */
class WifiSecurityScanActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wifi_security_scan)
        val statusLabel = findViewById<TextView>(R.id.wifi_scan_status)
        val progressBar = findViewById<View>(R.id.wifi_scan_progress)
        val button = findViewById<BottomActionButton>(R.id.wifi_scan_button)
        statusLabel.setText(R.string.wifi_security_checking)
        button.setText(getString(R.string.modules_button_done))
        button.setActive(false)
        Handler(Looper.getMainLooper()).postDelayed({
            val info = (applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo
            // trim strips quote characters at both ends, so "Home" with its quotes becomes Home.
            val ssid = info.ssid.trim('"')
            val securityType = info.currentSecurityType
            // Wi-Fi counts as connected only when the active network's type is Wi-Fi. A missing
            // service or no active network both give false.
            val onWifi = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
            val result = if (!onWifi) {
                getString(R.string.wifi_security_wifi_not_connected_toast)
            } else if (securityType == WifiInfo.SECURITY_TYPE_OPEN || securityType == WifiInfo.SECURITY_TYPE_WEP) {
                getString(R.string.wifi_security_not_safe, ssid)
            } else {
                getString(R.string.wifi_security_safe, ssid)
            }
            if (onWifi) MmkvStore.getStore("opt_wifi_security").run {
                putInt("MMKV_KEY_LAST_SCAN_SESSION_ID", CommonUtils.getSessionId())
                putLong("MMKV_KEY_LAST_SCAN_TIME", System.currentTimeMillis())
            }
            statusLabel.text = result
            progressBar.visibility = View.GONE
            button.setActive(true)
            // The done page gets the same verdict text shown here. The activity finishes so that
            // back does not return to it.
            button.setOnClickListener {
                DonePageUtils.startDonePage(this, "WifiSecurity", getString(R.string.home_module_wifi_security), result)
                finish()
            }
        }, 2_000L)
    }
}
