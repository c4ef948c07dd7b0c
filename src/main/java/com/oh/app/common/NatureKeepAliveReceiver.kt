/*
 * On each broadcast, decides from CoreState whether the install counts as nature and logs that
 * with the process label under init_master_keepalive2. It clears the stored nature flag when the
 * result is false; this code never sets the flag back to true.
 */
package com.oh.app.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.oh.ad.core.CoreState
import com.oh.ad.core.utils.AdUtils
import com.oh.bb.mmkv.MmkvStore
import com.oh.framework.analytics.Analytics
import com.oh.framework.app.base.AppBaseInfo

class NatureKeepAliveReceiver(val helper: MmkvStore) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Derive the nature flag from the attribution state
        val isNature = if (CoreState.settings?.name != "AttributeTrue") {
            if (CoreState.settings?.enabled == null || !AdUtils.isAdEnabled()) {
                val enabled = CoreState.enabled
                if (enabled != null && enabled != true) {
                    CoreState.channel.isNullOrEmpty()
                } else {
                    true
                }
            } else {
                CoreState.settings?.enabled ?: false
            }
        } else {
            false
        }
        val processName: String = AppBaseInfo.getCurrentProcessName()
        val packageName = context?.packageName ?: ""
        // The package name becomes pkg and colons are dropped, so process com.a:remote in package
        // com.a is logged as pkgremote_true or pkgremote_false.
        Analytics.logEvent("init_master_keepalive2", "nature", "${processName.replace(packageName, "pkg").replace(":", "")}_$isNature")
        if (!isNature) {
            helper.putBoolean("MMKV_KEY_IS_NATURE", false)
        }
    }
}
