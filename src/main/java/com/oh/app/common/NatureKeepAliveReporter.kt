/*
 * Applies the same nature check and flag clearing as NatureKeepAliveReceiver, but is called
 * directly with a non-null context and logs under init_master_keepalive3.
 */
package com.oh.app.common

import android.content.Context
import com.oh.ad.core.CoreState
import com.oh.ad.core.utils.AdUtils
import com.oh.bb.mmkv.MmkvStore
import com.oh.framework.analytics.Analytics
import com.oh.framework.app.base.AppBaseInfo

object NatureKeepAliveReporter {
    @JvmStatic
    fun reportKeepAlive(context: Context, helper: MmkvStore) {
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
        val packageName: String = context.packageName
        Analytics.logEvent("init_master_keepalive3", "nature", "${processName.replace(packageName, "pkg").replace(":", "")}_$isNature")
        // A true result writes nothing, so an existing false flag stays false.
        if (!isNature) {
            helper.putBoolean("MMKV_KEY_IS_NATURE", false)
        }
    }
}
