/*
 * Drives the home's module tiles and the screens they open, end to end. Helpers build the home,
 * replay a restart cycle as if returning to it, write four-byte files, and open
 * WifiSecurityScanActivity with a faked Wi-Fi connection. idle defaults to 500 ms, so short
 * delayed posts fire. The tests cover cleaning prepared files and the badges that follow, the
 * Wi-Fi verdicts and done page, the scan's progress animation, and notification jump codes. The
 * managers keep state between tests, which is why file lists are cleared and scans are awaited
 * first.
 */
package com.oh.app.modules

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.oh.app.R
import com.oh.app.main.MainActivity
import com.oh.app.main.home.view.HomeMainView
import com.oh.app.modules.apkmanager.ApkManager
import com.oh.app.modules.donepage.DonePagePreActivity
import com.oh.app.modules.donepage.DonePageUtils.DoneParam
import com.oh.app.modules.junkclean.JunkCleanManager
import com.oh.app.modules.newstorageclean.NewStorageCleanManager
import com.oh.app.modules.wifimanager.WifiSecurityScanActivity
import com.oh.app.recommendrule.notification.NotificationPrefs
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
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ModulesTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }

    /**
     * Pause through resume and then idle, which is what makes the home refresh its badges on
     * start; it returns the controller so a badge can be read straight after.
     */
    private fun ActivityController<MainActivity>.back() = apply { pause().stop().restart().start().resume(); idle() }

    private fun ActivityController<MainActivity>.badge(id: Int) = get().findViewById<View>(id).visibility

    /**
     * Creates any missing parent folders first, so nested names such as d/b.log work.
     */
    private fun file(dir: File, name: String) = File(dir, name).apply { parentFile!!.mkdirs(); writeText("junk") }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun scan(intent: Intent, security: Int): Activity {
        // Sets the SSID Cafe and the given security type on the shadow WifiManager before the scan
        // activity is built; the 2 second idle lets the scan finish.
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(
            WifiInfo.Builder().setSsid("Cafe".toByteArray()).setCurrentSecurityType(security).build())
        return Robolectric.buildActivity(WifiSecurityScanActivity::class.java, intent).setup().get().also { idle(2_000) }
    }

    /** The home's tiles and clean button clean prepared files and settings, and the home then shows them done (loads held from an earlier test's app are dropped). */
    @Test
    fun moduleRunsDoTheirWorkAndUpdateHome() {
        val ext = Environment.getExternalStorageDirectory()
        val junk = file(app.cacheDir, "x/junk.bin")
        // Four files on external storage: three the cleaners are expected to remove, and keep.txt,
        // which must survive.
        val (tmp, log, apk, keep) = listOf("a.tmp", "d/b.log", "c.apk", "keep.txt").map { file(ext, it) }
        val home = home()
        // Drops file lists held from an earlier test so the cleaners see this test's files.
        listOf(NewStorageCleanManager.junkFiles, ApkManager.apkFiles).forEach { it.files = null }
        while (JunkCleanManager.isScanning) Thread.sleep(10)
        idle()
        val homeClean = home.get().findViewById<HomeMainView>(R.id.home_clean_view).homeCleanView
        assertEquals(0, homeClean.state)
        assertEquals(View.VISIBLE, home.badge(R.id.red_badge_1_label))
        assertEquals(View.VISIBLE, home.badge(R.id.red_badge_6_label))
        // Tiles 2, 1, 4 and 6 are junk clean, space clean, useless APKs and battery saver, in the
        // home's tile order.
        for (tile in listOf(R.id.module_2_container, R.id.module_1_container, R.id.module_4_container, R.id.module_6_container)) {
            home.get().findViewById<View>(tile).performClick()
        }
        val button = home.get().findViewById<View>(R.id.ll_button)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A down and an up on the clean button; the 500 ms idle after it passes the button's
            // delay.
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        }
        idle()
        home.back()
        // Expected result: the cache file, the .tmp, the .log and the .apk are gone, and keep.txt
        // is kept.
        assertEquals(listOf(false, false, false, false, true), listOf(junk, tmp, log, apk, keep).map { it.exists() })
        assertEquals(View.GONE, home.badge(R.id.red_badge_1_label))
        assertEquals(View.GONE, home.badge(R.id.red_badge_6_label))
        // State 2 is the same storage state a boost in this session gives.
        assertEquals(2, homeClean.state)
    }

    /** The Wi-Fi tile toasts off Wi-Fi, where a scan gives no verdict and keeps the badge, and opens the scan on it; a WPA network is safe, an open one not, the badge goes and the done page shows the result and closes. */
    @Test
    fun wifiScanReportsOpenNetworkAndOpensDonePage() {
        val home = home()
        val tile = home.get().findViewById<View>(R.id.module_3_container)
        // Without an active Wi-Fi network the tile shows a toast and starts nothing.
        tile.performClick()
        assertEquals(app.getString(R.string.wifi_security_wifi_not_connected_toast), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(home.get()).nextStartedActivity)
        // A scan opened off Wi-Fi shows the not-connected text instead of a verdict, and badge 3
        // stays visible afterwards.
        val off = scan(Intent(), WifiInfo.SECURITY_TYPE_PSK)
        assertEquals(app.getString(R.string.wifi_security_wifi_not_connected_toast), off.text(R.id.wifi_scan_status))
        assertEquals(View.VISIBLE, home.back().badge(R.id.red_badge_3_label))
        // A connected Wi-Fi network makes the same tile open the scan screen.
        shadowOf(home.get().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        tile.performClick()
        val scanIntent = shadowOf(home.get()).nextStartedActivity
        assertEquals(WifiSecurityScanActivity::class.java.name, scanIntent.component!!.className)
        // Opening the scan screen does not clear badge 3 by itself.
        assertEquals(View.VISIBLE, home.badge(R.id.red_badge_3_label))
        // PSK security gives the safe verdict for Cafe; an open network gives the not-safe one.
        assertEquals(app.getString(R.string.wifi_security_safe, "Cafe"), scan(scanIntent, WifiInfo.SECURITY_TYPE_PSK).text(R.id.wifi_scan_status))
        val scan = scan(scanIntent, WifiInfo.SECURITY_TYPE_OPEN)
        val result = app.getString(R.string.wifi_security_not_safe, "Cafe")
        assertEquals(result, scan.text(R.id.wifi_scan_status))
        // The action button finishes the scan and starts the done page, whose intent is then read
        // from the scan activity.
        scan.findViewById<View>(R.id.btn_action).performClick()
        assertTrue(scan.isFinishing)
        assertEquals(View.GONE, home.back().badge(R.id.red_badge_3_label))
        val doneIntent = shadowOf(scan).nextStartedActivity
        assertEquals(DonePagePreActivity::class.java.name, doneIntent.component!!.className)
        val done = Robolectric.buildActivity(DonePagePreActivity::class.java, doneIntent).setup().get()
        // The done page shows WifiSecurity as its module name, the Wi-Fi tile's title, and the
        // scan's verdict as its description.
        assertEquals(listOf("WifiSecurity", app.getString(R.string.home_module_wifi_security), result),
            listOf(R.id.done_page_module_name, R.id.done_page_title, R.id.done_page_description).map { done.text(it) })
        done.findViewById<View>(R.id.btn_action).performClick()
        assertTrue(done.isFinishing)
    }

    /** The scan's progress ring runs one animation, restarted on each resize and stopped with its screen. */
    @Test
    fun scanProgressAnimatesUntilDestroyed() {
        val running = ValueAnimator::getCurrentAnimationsCount
        val c = Robolectric.buildActivity(WifiSecurityScanActivity::class.java).setup()
        val bar = c.get().findViewById<View>(R.id.wifi_scan_progress)
        // Two layouts, each 10 pixels larger, change the size twice; exactly one running animation
        // afterwards means each restart replaces the previous one.
        repeat(2) { bar.layout(0, 0, bar.width + 10, bar.height + 10) }
        assertEquals(1, running())
        // Destroying the screen must leave no animation running.
        c.pause().stop().destroy()
        assertEquals(0, running())
    }

    /** Each jump code from a notification (the first at launch, the rest as new intents) opens its module once, cancels its notification and counts the click. */
    @Test
    fun eachCodeOpensItsModuleOnce() {
        val nm = app.getSystemService(NotificationManager::class.java)
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        // A clip is set first so the final check can show that the jumps cleared it.
        clipboard.setPrimaryClip(ClipData.newPlainText("l", "secret"))
        // Each row holds a jump code, the expected done-page title or null, a notification id (0
        // for none) and the middle of its click-count key. Rows with a title open the done page,
        // WifiSecurity opens the scan, and Unknown opens nothing.
        val rows = listOf(
            arrayOf("JunkClean", "Junk Clean", 860501, "JUNK"),
            arrayOf("PhoneCooler", "CPU Cooler", 860506, "CPU"),
            arrayOf("PhoneBoost", "Phone Boost", 860503, "PHONE_BOOST"),
            arrayOf("BatterySaver", "Battery Saver", 860507, "BATTERY"),
            arrayOf("SpaceClean", "Space Clean", 860504, "SPACE_CLEAN"),
            arrayOf("Clipboard", "Clipboard Manager", 860509, "CLIPBOARD"),
            arrayOf("USELESS_APK", "Useless APKs", 0, ""),
            arrayOf("WifiSecurity", null, 0, ""),
            arrayOf("Unknown", null, 0, ""))
        var controller: ActivityController<MainActivity>? = null
        for ((code, title, id, key) in rows) {
            // The rows are arrays of mixed types, so these casts narrow the destructured values
            // before use.
            code as String; id as Int
            val countKey = "PREF_KEY_${key}_CLICK_AMOUNT"
            if (id != 0) {
                nm.notify(id, Notification())
                // A posted notification and a count of 3 let the checks below show cancellation
                // and a rise to 4; for example, the JUNK row uses PREF_KEY_JUNK_CLICK_AMOUNT.
                NotificationPrefs.putInt(countKey, 3)
            }
            val intent = Intent(app, MainActivity::class.java).putExtra("EXTRA_KEY_JUMP_TO_MODULE", code)
                .putExtra("EXTRA_KEY_JUMP_FROM_NOTIFICATION", true)
            // The first row launches the activity; later rows deliver their intent to the running
            // one through newIntent.
            val c = controller?.newIntent(intent) ?: Robolectric.buildActivity(MainActivity::class.java, intent).setup()
            controller = c
            val started = shadowOf(c.get()).nextStartedActivity
            when {
                title != null -> {
                    assertEquals(code, DonePagePreActivity::class.java.name, started.component!!.className)
                    assertEquals(code, started.getStringExtra("EXTRA_KEY_MODULE_NAME"))
                    assertEquals(code, title, (started.getSerializableExtra("EXTRA_KEY_DONE_PAGE_PARAM") as DoneParam).getTitle())
                }
                code == "WifiSecurity" -> assertEquals(WifiSecurityScanActivity::class.java.name, started.component!!.className)
                else -> assertNull(started)
            }
            if (id != 0) {
                assertNull(code, shadowOf(nm).getNotification(id))
                assertEquals(code, 4, NotificationPrefs.getInt(countKey, 0))
            }
            // Delivering the activity's intent a second time must start nothing and leave the
            // count at 4, so each jump is handled only once.
            c.newIntent(c.get().intent)
            assertNull(code, shadowOf(c.get()).nextStartedActivity)
            if (id != 0) assertEquals(code, 4, NotificationPrefs.getInt(countKey, 0))
        }
        assertFalse(clipboard.hasPrimaryClip())
    }
}
