/*
 * Runs the app's first main-looper idle, where start-up work happens, and checks what it leaves
 * behind. It expects the stored user number copied into AdsUserBucket, one screen receiver
 * registered, and ad events queued beforehand written to the Analytics log and drained. Broadcasts
 * then go to that receiver. Screen off logs an event and, once the screen_lock flag is set, starts
 * SmartLockerActivity, whose dismissal is also logged. A package removal marks new junk only when
 * it is not a replacement. The managers and MMKV stores keep state across steps, so the steps must
 * run in this order.
 */
package com.oh.app

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import com.oh.app.ads.AdsManager
import com.oh.app.ads.applovin.ApplovinEventQueue
import com.oh.app.modules.externalads.core.AdsUserBucket
import com.oh.app.modules.externalads.core.ScreenAdsManager
import com.oh.app.modules.externalads.utils.AdsUtils
import com.oh.app.modules.junkclean.JunkCleanManager
import com.oh.app.modules.smartlocker.SmartLockerActivity
import com.oh.bb.mmkv.MmkvStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The start-up work the first main-looper idle runs, and the subsystems it sets going. */
@RunWith(RobolectricTestRunner::class)
class StartupTest {

    /**
     * Only messages logged under the Analytics tag; NatureTest imports this to read the same log.
     */
    companion object {
        /** Analytics log lines written so far. */
        fun analyticsLog(): List<String> = ShadowLog.getLogsForTag("Analytics").map { it.msg }
    }

    private val app = RuntimeEnvironment.getApplication() as OptApplication

    private fun broadcast(intent: Intent) {
        app.sendBroadcast(intent)
        // Work handed to the ads handler runs first, then anything it posted to the main looper,
        // so the assertions see the results of both.
        shadowOf((AdsUtils.handlerHolder.value as Handler).looper).idle()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun startupRunsSubsystemsOnIdle() {
        // Stored before the first idle so start-up keeps 77 instead of picking its own number.
        MmkvStore.getStore("opt_ex_ads").putInt("USER_NUMBER", 77)
        AdsManager.pendingEvents.events.add(ApplovinEventQueue.Event("queued_a", arrayOf("k", "v")))
        AdsManager.pendingEvents.events.add(ApplovinEventQueue.Event("queued_b", null))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(77, AdsUserBucket.userNumber)
        assertEquals(77, MmkvStore.getStore("opt_ex_ads").getInt("USER_NUMBER", -1))
        // Matches by identity, so a second registration of the same receiver would fail this
        // count.
        assertEquals(1, shadowOf(app).registeredReceivers.count { it.broadcastReceiver === ScreenAdsManager.screenReceiver })
        assertTrue(analyticsLog().containsAll(listOf("queued_a k=v", "queued_b")))
        assertTrue(AdsManager.pendingEvents.events.isEmpty())

        broadcast(Intent(Intent.ACTION_SCREEN_OFF))
        assertFalse(ScreenAdsManager.isScreenOn)
        assertTrue("external_ads_screen_event action=${Intent.ACTION_SCREEN_OFF}" in analyticsLog())
        assertNull(shadowOf(app).nextStartedActivity)

        // With this flag set, the next screen-off is expected to start the locker.
        MmkvStore.getStore("screen_lock").putBoolean("IS_SCREEN_LOCK_OPENED", true)
        broadcast(Intent(Intent.ACTION_SCREEN_OFF))
        val lockIntent = shadowOf(app).nextStartedActivity
        assertEquals(SmartLockerActivity::class.java.name, lockIntent.component!!.className)
        val locker = Robolectric.buildActivity(SmartLockerActivity::class.java, lockIntent).setup().get()
        locker.findViewById<View>(R.id.smart_locker_root).performClick()
        shadowOf((AdsUtils.handlerHolder.value as Handler).looper).idle()
        assertTrue(locker.isFinishing)
        assertTrue("external_ads_screen_event action=app.intent.action.SMART_LITE_DISMISSED_1" in analyticsLog())

        val removed = Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone"))
        // A copy carries EXTRA_REPLACING=true, so an update leaves hasNewJunk false; the original
        // is then sent with false and sets it.
        broadcast(Intent(removed).putExtra(Intent.EXTRA_REPLACING, true))
        assertFalse(JunkCleanManager.hasNewJunk)
        broadcast(removed.putExtra(Intent.EXTRA_REPLACING, false))
        assertTrue(JunkCleanManager.hasNewJunk)
    }
}
