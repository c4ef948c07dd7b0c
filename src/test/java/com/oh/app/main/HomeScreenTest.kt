/*
 * Launches MainActivity from the launcher intent and checks the home screen. The tile titles and
 * descriptions come from home_module_* strings, and each red badge follows stored times and flags
 * that are re-read on every start. The centre view shows storage when a boost ran this session and
 * otherwise runs a junk scan. A tap on the centre button opens DonePagePreActivity after a delay.
 * setBadgeState writes the six badge inputs before a launch or restart, and the tests wait on
 * JunkCleanManager.isScanning because the scan finishes off the main thread.
 */
package com.oh.app.main

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.oh.app.R
import com.oh.app.main.home.view.HomeCenterView
import com.oh.app.main.home.view.HomeMainView
import com.oh.app.modules.donepage.DonePagePreActivity
import com.oh.app.modules.junkclean.JunkCleanManager
import com.oh.app.utils.FormatUtils
import com.oh.bb.mmkv.MmkvStore
import com.oh.framework.utils.CommonUtils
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

/** The home screen of MainActivity, started from the launcher intent. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val min = 60_000L

    /**
     * idleFor with 0 runs only tasks already due; a positive value also advances the clock, so
     * delayed posts fire.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun launch(): ActivityController<MainActivity> {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle() }
    }

    private fun put(store: String, key: String, v: Long) = MmkvStore.getStore(store).putLong(key, v)
    private fun put(store: String, key: String, v: Int) = MmkvStore.getStore(store).putInt(key, v)

    private fun setBadgeState(delete: Long, junk: Boolean, wifiSession: Int, wifiScan: Long, cool: Long, battery: Long) {
        put("opt_storage_clean", "LAST_DELETE_TIME", delete)
        JunkCleanManager.hasNewJunk = junk
        put("opt_wifi_security", "MMKV_KEY_LAST_SCAN_SESSION_ID", wifiSession)
        put("opt_wifi_security", "MMKV_KEY_LAST_SCAN_TIME", wifiScan)
        put("opt_cpu_cooler", "LAST_COOL_TIME", cool)
        put("PREF_FILE_NAME_BATTERY_SAVER", "PREF_KEY_BATTERY_CLEAN_TIME", battery)
    }

    /**
     * Ids are looked up by name because the tile labels follow a numbered naming pattern.
     */
    private fun text(a: MainActivity, id: String) =
        a.findViewById<TextView>(a.resources.getIdentifier(id, "id", app.packageName))

    private fun badges(a: MainActivity) = (1..6).map { text(a, "red_badge_${it}_label").visibility == View.VISIBLE }

    private fun cleanView(a: MainActivity) = a.findViewById<HomeMainView>(R.id.home_clean_view).homeCleanView

    /** Six tiles in order, and each badge rule on both sides (refreshed on each start). */
    @Test
    fun tilesAndBadges() {
        // A boost in this session keeps the home in its storage state, so no junk scan starts in
        // this test.
        put("opt_memory_boost", "LAST_BOOST_SESSION_ID", CommonUtils.getSessionId())
        val now = System.currentTimeMillis()
        setBadgeState(0, true, CommonUtils.getSessionId(), 0, 0, now - 3 * min)
        val c = launch()
        val a = c.get()
        val names = listOf("space_clean", "junk_clean", "wifi_security", "useless_apk", "cpu_cooler", "battery_saver")
        names.forEachIndexed { i, name ->
            val res = { s: String -> app.getString(app.resources.getIdentifier("home_module_$name$s", "string", app.packageName)) }
            assertEquals(res(""), text(a, "title_${i + 1}_label").text.toString())
            assertEquals(res("_desc"), text(a, "title_${i + 1}_desc").text.toString())
        }
        // With delete time 0, new junk, this session's Wi-Fi scan, cool time 0 and a battery clean
        // 3 minutes ago, badges 1, 2, 5 and 6 show; badge 4 stays hidden in every case here.
        assertEquals(listOf(true, true, false, false, true, true), badges(a))
        assertTrue(text(a, "red_badge_5_label").text.matches(Regex("\\d+°C")))

        // Just inside each limit: a delete 29 minutes ago, a Wi-Fi scan from another session 9
        // minutes ago, a cool just now and a battery clean 1 minute ago hide every badge.
        setBadgeState(now - 29 * min, false, CommonUtils.getSessionId() + 1, now - 9 * min, now, now - min)
        c.pause().stop().restart().start().resume()
        assertEquals(List(6) { false }, badges(a))

        // Just past each limit: 31, 11, 11 and 2 minutes bring back badges 1, 3, 5 and 6, while
        // cleared junk keeps badge 2 hidden.
        setBadgeState(now - 31 * min, false, CommonUtils.getSessionId() + 1, now - 11 * min, now - 11 * min, now - 2 * min)
        c.pause().stop().restart().start().resume()
        assertEquals(listOf(true, false, true, false, true, true), badges(a))
    }

    /** A boost in this session shows the storage state; without one a junk scan runs and fills the label. Breathing stops while paused. */
    @Test
    fun homeStateFollowsBoost() {
        put("opt_memory_boost", "LAST_BOOST_SESSION_ID", CommonUtils.getSessionId())
        val c = launch()
        val a = c.get()
        val label = text(a, "scan_bottom_label")
        val detail = text(a, "clickToDetailTextView")
        assertEquals(2, cleanView(a).state)
        assertTrue(label.text.toString(), label.text.matches(Regex("Storage used \\S+ / \\S+")))
        assertEquals(View.GONE, detail.visibility)

        // Two files, 3000 bytes at the cache root and 2000 bytes in a subfolder, so the scan below
        // should report 5000 bytes in all.
        File(app.cacheDir, "a.tmp").writeBytes(ByteArray(3000))
        File(app.cacheDir, "d").apply { mkdirs() }.resolve("b.log").writeBytes(ByteArray(2000))
        put("opt_memory_boost", "LAST_BOOST_SESSION_ID", -1)
        var breaths = 0
        cleanView(a).centerView.breathListener = object : HomeCenterView.BreathListener { override fun onBreath() { breaths++ } }
        // While paused for 7 seconds the centre view must not breathe; resuming gives exactly one
        // breath straight away.
        c.pause()
        idle(7000)
        assertEquals(0, breaths)
        c.resume()
        assertEquals(1, breaths)
        idle()
        assertEquals(0, cleanView(a).state)
        // Once the scan finishes off the main thread, the 5 second idle lets its result reach the
        // label.
        while (JunkCleanManager.isScanning) Thread.sleep(10)
        idle(5000)
        assertEquals(app.getString(R.string.main_home_scan_bottom_title, FormatUtils.formatSize(5000)), label.text.toString())
        assertEquals(View.VISIBLE, detail.visibility)
        assertTrue(JunkCleanManager.hasNewJunk)
        detail.performClick()
        assertFalse(JunkCleanManager.hasNewJunk)
    }

    /** A tap on the centre button opens phone boost after 120 ms and logs the junk size bucket. */
    @Test
    fun centreButtonOpensPhoneBoost() {
        val a = launch().get()
        while (JunkCleanManager.isScanning) Thread.sleep(10)
        idle(3000)
        val button = a.findViewById<HomeCenterView>(R.id.clean_view).findViewById<View>(R.id.ll_button)
        val t = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // Down and up 50 ms apart make a tap; nothing starts until the 120 ms delay passes, which
        // is why the idle below is 130 ms.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertNull(shadowOf(a).nextStartedActivity)
        idle(130)
        assertEquals(DonePagePreActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(ShadowLog.getLogsForTag("Analytics").any {
            it.msg.startsWith("mainpage_cleanbutton_clicked junk_size=0-100mb")
        })
    }
}
