/*
 * Robolectric tests of the ad SDK core, checked through the Analytics log. Stall never finishes a
 * load by itself and records callbacks and cancels. Ad records expiry and release. Each test
 * clears PlacementLoader.ads and idles the main looper so the app-start loads refill it.
 */
package com.oh.ad

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import com.oh.ad.core.OhAdSdk
import com.oh.ad.core.base.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** Ad SDK core: placement loads as the app starts them, timeouts, late results and expiry. */
@RunWith(RobolectricTestRunner::class)
class AdSdkCoreTest {
    private val app = RuntimeEnvironment.getApplication()
    private val main = shadowOf(Looper.getMainLooper())
    /**
     * Reads logged analytics events back as message strings under the Analytics tag.
     */
    private fun events() = ShadowLog.getLogsForTag("Analytics").map { it.msg }

    private class Stall(config: VendorConfig) : AdLoader(config) {
        var cancelled = 0
        val results = ArrayList<Any?>()
        /**
         * Stores each result as the ad list or, when that is null, as the error, so one list holds
         * both outcomes.
         */
        init { loadCallback = { _, ads, error -> results.add(ads ?: error) } }
        /**
         * loadAd does nothing, so only a timeout or an explicit notifyLoadFinished ends the load.
         */
        override fun loadAd(requestCount: Int, context: Context, container: ViewGroup?) {}
        override fun cancelLoad() { cancelled++ }
    }

    private class Ad(config: VendorConfig) : ExpiringAd(config) {
        var released = false
        var expired = false
        init { expiredListener = { expired = true } }
        override fun onReleased() { released = true }
    }

    /** The app start loads every bundled placement through MAX, logged in the app's Analytics log. */
    @Test
    fun startLoadsPlacements() {
        PlacementLoader.ads.clear()
        main.idle()
        assertEquals(mapOf("MrecSmartLock" to listOf("3f9a1c7e52b04d18", "8be5b9d0290cffb5"),
            "InterstitialOutside" to listOf("c41d07e9b83a5f62"), "InterstitialDonePage-Nature" to listOf("5e7b92f0d6a413c8")),
            PlacementLoader.ads.mapValues { (_, ads) -> ads.map { it.vendorConfig.adId } })
        assertTrue(events().any {
            it.startsWith("inner_ad_load_finished placement=InterstitialOutside, vendor=Max, ad_id=c41d07e9b83a5f62, reason=1, request_count=1")
        })
        assertEquals("10100001", OhAdSdk.getConfigCode())
    }

    /** A stalled load times out (load-finished reason 3) and releases a late result; expiry skips released ads. */
    @Test
    fun timeoutLateResultAndExpiry() {
        PlacementLoader.ads.clear()
        main.idle()
        val loaded = PlacementLoader.ads.values.flatten()
        val config = VendorConfig("Max", "slow").apply { placement = "P" }
        val stalled = Stall(config).apply { load(app, 1) }
        val timely = Stall(config).apply { load(app, 1) }
        val ad = Ad(config)
        timely.notifyLoadFinished(listOf(ad))
        // The 3000 ms idle lets the stalled load's timeout fire. The stalled load is cancelled
        // once and gets a timeout error, while timely keeps its single result.
        main.idleFor(Duration.ofMillis(3000))
        assertEquals(1, stalled.cancelled)
        assertEquals(AdError.CODE_TIMEOUT, (stalled.results.single() as AdError).code)
        assertTrue(events().any { it.startsWith("inner_ad_load_finished placement=P, vendor=Max, ad_id=slow, reason=3") })
        assertEquals(listOf(listOf(ad)), timely.results)
        assertEquals(0, timely.cancelled)
        val late = Ad(config)
        // A result arriving after the timeout is released rather than delivered, so the result
        // list stays at one.
        stalled.notifyLoadFinished(listOf(late))
        assertTrue(late.released)
        assertEquals(1, stalled.results.size)

        val short = VendorConfig("Max", "short").apply { aliveSeconds = 1 }
        val kept = Ad(short)
        val dropped = Ad(short).apply { release() }
        val closing = Ad(short)
        // 1800 s on the SDK looper passes the ads' 1 s lifetime. closing is released after its
        // expiry is due but before the main looper delivers it, and it reports nothing. Only kept,
        // never released, reports expiry.
        shadowOf(OhAdSdk.looper).idleFor(Duration.ofSeconds(1800))
        closing.release()
        main.idle()
        assertEquals(listOf(true, false, false), listOf(kept, dropped, closing).map { it.expired })
        // After the long idle, none of the four ads loaded at start are still in
        // PlacementLoader.ads.
        assertEquals(4, loaded.size)
        assertTrue(PlacementLoader.ads.values.flatten().none { it in loaded })
    }
}
