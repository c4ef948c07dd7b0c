/*
 * Singleton that counts app removals as new junk. register() attaches a package-removed receiver
 * once, and start() later arms it, so removals broadcast in between are dropped. Updates that
 * replace a package carry EXTRA_REPLACING and are skipped.
 */
package com.oh.app.modules.uninstallchecker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.oh.app.modules.junkclean.JunkCleanManager
import com.oh.framework.app.base.AppBaseInfo

/**
 * Marks new junk when an app is removed (not replaced); removals before start() are ignored.
 */
class UninstallChecker private constructor() {
    private var isRegistered = false

    @Volatile
    private var isStarted = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (isStarted && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                JunkCleanManager.hasNewJunk = true
            }
        }
    }

    fun register() {
        if (isRegistered) {
            return
        }
        isRegistered = true
        val filter = IntentFilter(Intent.ACTION_PACKAGE_REMOVED)
        // PACKAGE_REMOVED broadcasts carry a package: data URI, and without this scheme the filter
        // matches none of them.
        filter.addDataScheme("package")
        AppBaseInfo.CONTEXT.registerReceiver(receiver, filter)
    }

    fun start() {
        isStarted = true
    }

    companion object {
        private val instance = UninstallChecker()

        @JvmStatic
        fun getInstance(): UninstallChecker = instance
    }
}
