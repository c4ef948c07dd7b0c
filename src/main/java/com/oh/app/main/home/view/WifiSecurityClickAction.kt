/*
 * Handles the wifi security button. It opens the scan screen when the active network is Wi-Fi,
 * shows a not-connected toast otherwise, and logs the click in both cases.
 */
package com.oh.app.main.home.view

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.Toast
import com.oh.app.R
import com.oh.app.modules.wifimanager.WifiSecurityScanActivity
import com.oh.framework.analytics.Analytics

class WifiSecurityClickAction(private val modulesView: ModulesView) : () -> Unit {
    override fun invoke() {
        modulesView.activity?.let {
            // A missing connectivity service or no active network counts as not connected, and
            // only TYPE_WIFI passes, so mobile data gets the toast.
            val connectivityManager = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val isConnected = connectivityManager?.run {
                activeNetworkInfo != null && activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
            } ?: false
            if (isConnected) {
                Intent(it, WifiSecurityScanActivity::class.java).run {
                    // If the scan activity is already in the task, the activities above it are
                    // cleared and it receives this intent instead of a new copy being stacked.
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    it.startActivity(this)
                }
            } else {
                Toast.makeText(modulesView.activity, R.string.wifi_security_wifi_not_connected_toast, Toast.LENGTH_LONG).show()
            }
            Analytics.logEvent("mainpage_wifi_security_clicked", null)
        }
    }
}
