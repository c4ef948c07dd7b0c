/*
 * Checks the nature flag that OptApplication keeps, which the ad SDK's nature broadcast rewrites
 * from CoreState. Start-up stores a user number in 1..100 when none exists, and puts to
 * MMKV_KEY_IS_NATURE drive OhAdSdk.debugMode. Each broadcast case logs init_master_keepalive2 with
 * pkg_true or pkg_false. Every case first sets the flag to true, so a rewrite to false is visible.
 */
package com.oh.app.common

import android.os.Looper
import com.oh.ad.core.CoreState
import com.oh.ad.core.OhAdSdk
import com.oh.app.OptApplication
import com.oh.app.StartupTest.Companion.analyticsLog
import com.oh.bb.mmkv.MmkvStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The nature keep-alive receiver and setting observer OptApplication registers. */
@RunWith(RobolectricTestRunner::class)
class NatureTest {

    private val app = RuntimeEnvironment.getApplication() as OptApplication
    private val key = "MMKV_KEY_IS_NATURE"

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Sets the flag, sends the nature broadcast as the ad SDK does, and returns the logged value. */
    private fun natureAfterBroadcast(settings: CoreState.Settings?, enabled: Boolean?, channel: String?): String {
        CoreState.settings = settings
        CoreState.enabled = enabled
        CoreState.channel = channel
        app.natureStore.putBoolean(key, true)
        // Lines logged before this point are skipped, so an event from an earlier call cannot
        // match.
        val before = analyticsLog().size
        OhAdSdk.sendDeviceNatureChannelChanged(app)
        // Polls up to 200 rounds, idling the main looper and sleeping 10 ms in each, since the
        // event need not be logged after the first idle; about two seconds without it fails the
        // test.
        repeat(200) {
            idle()
            val event = analyticsLog().drop(before).lastOrNull { it.startsWith("init_master_keepalive2 ") }
            if (event != null) return event.substringAfter("nature=")
            Thread.sleep(10)
        }
        throw AssertionError("no keep-alive event")
    }

    @Test
    fun natureReceiverAndSettingObserver() {
        idle()
        assertTrue(MmkvStore.getStore("opt_ex_ads").getInt("USER_NUMBER", -1) in 1..100)

        // debugMode is cleared before each put, so every assertion sees only the effect of that
        // put: the first two puts set it, the third does not.
        OhAdSdk.debugMode = false
        app.natureStore.putBoolean(key, true)
        idle()
        assertTrue(OhAdSdk.debugMode)
        OhAdSdk.debugMode = false
        app.natureStore.putBoolean(key, false)
        idle()
        assertTrue(OhAdSdk.debugMode)
        OhAdSdk.debugMode = false
        app.natureStore.putBoolean(key, true)
        idle()
        assertFalse(OhAdSdk.debugMode)

        // Worked cases: a Settings named AttributeTrue, a Settings with enabled false, or no
        // Settings with enabled false and a channel each give pkg_false and store false. No
        // Settings and no channel give pkg_true and keep true, whether enabled is false or null.
        assertEquals("pkg_false", natureAfterBroadcast(CoreState.Settings().apply { name = "AttributeTrue" }, null, null))
        assertFalse(app.natureStore.getBoolean(key, true))
        assertEquals("pkg_false", natureAfterBroadcast(CoreState.Settings().apply { enabled = false }, null, null))
        assertEquals("pkg_false", natureAfterBroadcast(null, false, "channel"))
        assertFalse(app.natureStore.getBoolean(key, true))
        assertEquals("pkg_true", natureAfterBroadcast(null, false, null))
        assertTrue(app.natureStore.getBoolean(key, false))
        assertEquals("pkg_true", natureAfterBroadcast(null, null, null))
        assertTrue(app.natureStore.getBoolean(key, false))
    }
}
