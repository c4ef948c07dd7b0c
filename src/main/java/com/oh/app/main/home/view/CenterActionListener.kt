/*
 * Handles a tap on the center button by passing the clean view's current state to its clean
 * callback. It then logs the click with a junk size bucket and the scan status.
 */
package com.oh.app.main.home.view

import com.oh.app.modules.junkclean.JunkCleanManager
import com.oh.framework.analytics.Analytics

class CenterActionListener(private val cleanView: HomeCleanView) : HomeCenterView.ActionListener {
    override fun onAction() {
        // cleanAction is optional, and the click is logged even when it is unset.
        cleanView.cleanAction?.invoke(cleanView.state)
        val junkSize = cleanView.junkSize
        // scan_status is "no" while JunkCleanManager is still scanning and "yes" otherwise.
        Analytics.logEvent("mainpage_cleanbutton_clicked",
                "junk_size", when {
            // Buckets are in binary megabytes with inclusive upper bounds, so 150 MB (157286400
            // bytes) is past 104857600 and falls in "100-500mb".
            junkSize <= 104857600L -> "0-100mb"
            junkSize <= 524288000L -> "100-500mb"
            junkSize <= 1048576000L -> "500-1000mb"
            junkSize <= 5242880000L -> "1000-5000mb"
            else -> "5000mb+"
        },
                "scan_status", if (JunkCleanManager.isScanning) "no" else "yes")
    }
}
