/*
 * Sends the user from an incoming Intent to a feature screen named by the string extra
 * EXTRA_KEY_JUMP_TO_MODULE. The code is read and then removed from the Intent, so the jump happens
 * once per Intent. For JunkClean, PhoneCooler, PhoneBoost, BatterySaver and SpaceClean, it opens
 * the module through AppModules. Clipboard clears the clipboard itself and then shows the done
 * page. If EXTRA_KEY_JUMP_FROM_NOTIFICATION is true, these branches also cancel the module's
 * notification, log a Push_Click event and add one to a click counter in NotificationPrefs.
 * WifiSecurity and USELESS_APK only open their screen and log an alert event. A missing or unknown
 * code does nothing.
 */
package com.oh.app.main

import android.app.Activity
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.oh.app.modules.AppModules
import com.oh.app.modules.clipboard.ClipboardHelper
import com.oh.app.modules.donepage.DonePagePreActivity
import com.oh.app.modules.donepage.DonePageUtils.DoneParam
import com.oh.app.modules.wifimanager.WifiSecurityScanActivity
import com.oh.app.recommendrule.notification.NotificationPrefs
import com.oh.framework.analytics.Analytics

object JumpHandler {

    /**
     * Changes the Intent passed in, because it removes the module extra. The caller should pass
     * the same Intent object that is kept with the activity, or the jump can run again.
     */
    fun handleJump(activity: Activity, intent: Intent) {
        val intentCode = intent.getStringExtra("EXTRA_KEY_JUMP_TO_MODULE")
        // The code is removed before it is handled. A later call with the same Intent, for example
        // from a recreated activity, then reads null and skips the whole when block.
        intent.removeExtra("EXTRA_KEY_JUMP_TO_MODULE")
        if (intentCode != null) {
            when (intentCode) {
                "JunkClean" -> {
                    AppModules.openJunkClean(activity)
                    // The notification path runs only when the sender set this flag to true. A
                    // launch without the flag opens the module but leaves notifications and
                    // counters alone.
                    if (intent.getBooleanExtra("EXTRA_KEY_JUMP_FROM_NOTIFICATION", false)) {
                        NotificationManagerCompat.from(activity).cancel(860501)

                        Analytics.logEventWithParam("Push_Click", "Type", "Junk")



                        // The counter is read, then written back plus one. The default is 0, so
                        // the first notification click stores 1 and a stored 4 becomes 5.
                        val junkClickAmount = NotificationPrefs.getInt("PREF_KEY_JUNK_CLICK_AMOUNT", 0)
                        NotificationPrefs.putInt("PREF_KEY_JUNK_CLICK_AMOUNT", junkClickAmount + 1)
                    }
                }
                "PhoneCooler" -> {
                    AppModules.openPhoneCooler(activity)
                    if (intent.getBooleanExtra("EXTRA_KEY_JUMP_FROM_NOTIFICATION", false)) {
                        NotificationManagerCompat.from(activity).cancel(860506)

                        Analytics.logEventWithParam("Push_Click", "Type", "Cpu")

                        val cpuClickAmount = NotificationPrefs.getInt("PREF_KEY_CPU_CLICK_AMOUNT", 0)
                        NotificationPrefs.putInt("PREF_KEY_CPU_CLICK_AMOUNT", cpuClickAmount + 1)
                    }
                }
                "PhoneBoost" -> {
                    AppModules.openPhoneBoost(activity)
                    if (intent.getBooleanExtra("EXTRA_KEY_JUMP_FROM_NOTIFICATION", false)) {
                        NotificationManagerCompat.from(activity).cancel(860503)

                        Analytics.logEventWithParam("Push_Click", "Type", "PhoneBoost")

                        val phoneBoostClickAmount = NotificationPrefs.getInt("PREF_KEY_PHONE_BOOST_CLICK_AMOUNT", 0)
                        NotificationPrefs.putInt("PREF_KEY_PHONE_BOOST_CLICK_AMOUNT", phoneBoostClickAmount + 1)
                    }
                }
                "BatterySaver" -> {
                    AppModules.openBatterySaver(activity)
                    if (intent.getBooleanExtra("EXTRA_KEY_JUMP_FROM_NOTIFICATION", false)) {
                        NotificationManagerCompat.from(activity).cancel(860507)

                        Analytics.logEventWithParam("Push_Click", "Type", "BatterySaver")

                        val batteryClickAmount = NotificationPrefs.getInt("PREF_KEY_BATTERY_CLICK_AMOUNT", 0)
                        NotificationPrefs.putInt("PREF_KEY_BATTERY_CLICK_AMOUNT", batteryClickAmount + 1)
                    }
                }
                "SpaceClean" -> {
                    AppModules.openSpaceClean(activity)
                    if (intent.getBooleanExtra("EXTRA_KEY_JUMP_FROM_NOTIFICATION", false)) {
                        NotificationManagerCompat.from(activity).cancel(860504)

                        Analytics.logEventWithParam("Push_Click", "Type", "SpaceClean")

                        val spaceCleanClickAmount = NotificationPrefs.getInt("PREF_KEY_SPACE_CLEAN_CLICK_AMOUNT", 0)
                        NotificationPrefs.putInt("PREF_KEY_SPACE_CLEAN_CLICK_AMOUNT", spaceCleanClickAmount + 1)
                    }
                }
                "Clipboard" -> {
                    // Clipboard has no screen of its own in AppModules. The work is done right
                    // here, and the done page is shown as the result.
                    ClipboardHelper.clearClipboard()
                    val doneParam = DoneParam().apply {
                        setTitle("Clipboard Manager")
                        setDescription("Clipboard cleared")
                    }
                    val intentDone = Intent(activity, DonePagePreActivity::class.java).apply {
                        // CLEAR_TOP with SINGLE_TOP means that if a DonePagePreActivity is already
                        // in the task, the activities above it are finished. That existing
                        // instance then gets the Intent through onNewIntent, and no second
                        // instance is created.
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        putExtra("EXTRA_KEY_DONE_PAGE_PARAM", doneParam)
                        // The module name passed on is the raw code, "Clipboard", so the done page
                        // can tell which module sent it.
                        putExtra("EXTRA_KEY_MODULE_NAME", intentCode)
                    }

                    activity.startActivity(intentDone)
                    // Must follow startActivity directly; passing 0 for both animations shows the
                    // done page with no transition.
                    activity.overridePendingTransition(0, 0)

                    if (intent.getBooleanExtra("EXTRA_KEY_JUMP_FROM_NOTIFICATION", false)) {
                        NotificationManagerCompat.from(activity).cancel(860509)

                        Analytics.logEventWithParam("Push_Click", "Type", "Clipboard")

                        val clipboardClickAmount = NotificationPrefs.getInt("PREF_KEY_CLIPBOARD_CLICK_AMOUNT", 0)
                        NotificationPrefs.putInt("PREF_KEY_CLIPBOARD_CLICK_AMOUNT", clipboardClickAmount + 1)
                    }
                }
                "WifiSecurity" -> {
                    val intentWiFi = Intent(activity, WifiSecurityScanActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    }
                    activity.startActivity(intentWiFi)

                    // This event is logged on every WifiSecurity jump, whatever the notification
                    // flag says, and no notification is cancelled here.
                    Analytics.logEvent("External_Alert_Wifi_Clicked", null)
                }
                "USELESS_APK" -> {
                    AppModules.openUselessApk(activity)

                    Analytics.logEvent("External_Alert_APK", null)
                }

            }

        }

    }

}
