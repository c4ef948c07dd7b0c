/*
 * Robolectric tests of the MAX adapter, run after the app start has set up the AppLovin SDK from
 * the bundled config. They check loader choice, load results, listener calls and Analytics log
 * lines. Two tests change shared state (the SDK key meta-data, MaxState flags and debug mode) and
 * set it back so later tests see an initialized SDK.
 */
package com.oh.ad

import android.os.Looper
import android.widget.FrameLayout
import com.applovin.sdk.AppLovinSdk
import com.oh.ad.core.OhAdSdk
import com.oh.ad.core.base.*
import com.oh.ad.core.interstitialad.InterstitialAdManager
import com.oh.ad.maxadapter.MaxState
import com.oh.ad.maxadapter.OhMaxAdapter
import com.oh.ad.maxadapter.maxbanner.MaxExpressAd
import com.oh.ad.maxadapter.maxbanner.NativeAdLoader
import com.oh.ad.maxadapter.maxinterstitial.InterstitialAdLoader
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** MAX adapter: SDK init, loader choice, native loads, shows, clicks and failures. */
@RunWith(RobolectricTestRunner::class)
class OhMaxAdapterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val main = shadowOf(Looper.getMainLooper())
    private fun events() = ShadowLog.getLogsForTag("Analytics").map { it.msg }
    /**
     * Builds a MAX config for the MrecSmartLock placement; the type defaults to native.
     */
    private fun config(id: String, type: String = "native") =
        VendorConfig("Max", id).apply { adType = type; placement = "MrecSmartLock" }

    /**
     * Collects each result as the ad list or else the error. It idles the main looper so
     * asynchronous callbacks land before it returns. A null loader fails the cast and throws.
     */
    private fun load(loader: Any?): List<Any?> {
        val out = ArrayList<Any?>()
        (loader as AdLoader).loadCallback = { _, ads, error -> out.add(ads ?: error) }
        loader.load(app, 1)
        main.idle()
        return out
    }

    /** The app start sets MAX up from the bundled config (B2B off for interstitial ids); loaders by type. */
    @Test
    fun initializeSdkFromConfig() {
        main.idle()
        val sdk = AppLovinSdk.getInstance(app)
        assertEquals("max", sdk.mediationProvider)
        assertTrue(sdk.settings.isVerboseLoggingEnabled)
        assertEquals(mapOf("disable_auto_retry_ad_formats" to "MREC", "disable_b2b_ad_unit_ids" to "c41d07e9b83a5f62,5e7b92f0d6a413c8"),
            sdk.settings.extraParameters)
        // Under EXPRESS, adType decides the class: express gives MaxExpressAd and native gives
        // NativeAdLoader. NATIVE has no loader and yields null.
        assertTrue(OhMaxAdapter.createInstance(AdType.EXPRESS, config("a", "express")) is MaxExpressAd)
        assertTrue(OhMaxAdapter.createInstance(AdType.EXPRESS, config("a")) is NativeAdLoader)
        assertTrue(OhMaxAdapter.createInstance(AdType.INTERSTITIAL, config("a")) is InterstitialAdLoader)
        assertNull(OhMaxAdapter.createInstance(AdType.NATIVE, config("a")))
    }

    /** A debug meta-data mismatch throws and leaves MAX off, so placements fail through the fallback. */
    @Test
    fun metaMismatchLeavesMaxOff() {
        main.idle()
        val meta = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData
        val key = meta.getString("applovin.sdk.key")
        // An SDK key that differs from the one the SDK was set up with makes initializeSDK throw.
        meta.putString("applovin.sdk.key", "other")
        MaxState.initStarted = false
        OhAdSdk.setVendorEnabled("Max", false)
        assertThrows(RuntimeException::class.java) { OhMaxAdapter.initializeSDK(app) }
        // With the vendor disabled and init failed, createInstance returns null where it would
        // otherwise give a NativeAdLoader.
        assertNull(OhMaxAdapter.createInstance(AdType.EXPRESS, config("a")))
        PlacementLoader.ads.remove("InterstitialOutside")
        // The placement's load fails with load-finished reason 6 and leaves no ads in the map.
        InterstitialAdManager.load("InterstitialOutside")
        assertNull(PlacementLoader.ads["InterstitialOutside"])
        assertTrue(events().any {
            it.startsWith("inner_ad_load_finished placement=InterstitialOutside, vendor=Max, ad_id=c41d07e9b83a5f62, reason=6")
        })
        // Restores the key and initializes again so later tests get a working adapter.
        meta.putString("applovin.sdk.key", key)
        MaxState.initStarted = false
        OhMaxAdapter.initializeSDK(app)
        assertTrue(OhMaxAdapter.createInstance(AdType.EXPRESS, config("a")) is NativeAdLoader)
    }

    /** A native ad reports one show and Ark report however often it renders; a tap on it, or on an MREC, is reported once. */
    @Test
    fun nativeShowAndClick() {
        main.idle()
        val id = "8b2e6d40a1c97f35"
        val ad = (load(OhMaxAdapter.createInstance(AdType.EXPRESS, config(id))).single() as List<*>).single() as ViewAd
        val seen = ArrayList<String>()
        ad.listener = object : ViewAd.ViewAdListener {
            override fun onAdShown(ad: ViewAd) { seen.add("shown") }
            override fun onAdClicked(ad: ViewAd) { seen.add("clicked") }
            override fun onAdLoadFailed(ad: ViewAd, error: AdError) {}
            override fun onAdClosed(ad: ViewAd) {}
        }
        // Each round creates a fresh view and taps it, and the two rounds must still give one
        // shown and one clicked callback.
        repeat(2) { ad.createView(app, FrameLayout(app)).performClick() }
        main.idle()
        assertEquals(listOf("shown", "clicked"), seen)
        // Keeps this ad's log lines other than load events. The second must be the Ark report,
        // with the id as placement and unit id, ecpm 1.0 and the MrecSmartLock location.
        val ours = events().filter { id in it && !it.startsWith("inner_ad_load") }
        assertEquals(listOf("inner_ad_shown", "inner_ad_ark_report", "inner_ad_clicked"), ours.map { it.substringBefore(' ') })
        assertTrue(ours[1].matches(Regex(".*mediation_plat=Max, placement_id=$id, unit_id=$id, ecpm=1.0, .*location_code=MrecSmartLock, source_type=FEED_DRAW")))
        val mrec = (load(OhMaxAdapter.createInstance(AdType.EXPRESS, config("3f9a", "express"))).single() as List<*>).single() as ViewAd
        // An MREC of the express type, tapped twice, also logs inner_ad_clicked only once.
        repeat(2) { mrec.createView(app, FrameLayout(app)).performClick() }
        assertEquals(1, events().count { it.startsWith("inner_ad_clicked") && "ad_id=3f9a" in it })
    }

    /** An empty ad unit id fails with a 3rd-party error event; without MAX init: 110001, or a throw in debug. */
    @Test
    fun nativeLoadFailures() {
        main.idle()
        // An empty ad unit id fails with code 12008 and logs an inner_ad_3rd_error line carrying
        // the MAX error and the cfg and sdk codes.
        assertEquals(12008, (load(OhMaxAdapter.createInstance(AdType.EXPRESS, config(""))).single() as AdError).code)
        assertTrue(events().any {
            it.startsWith("inner_ad_3rd_error placement=MrecSmartLock, ad_id=, vendor=Max, error_msg=MaxError(code=-1")
                && it.endsWith("cfg_code=10100001, sdk_code=10010248")
        })
        // The finally block restores the flag even if an assertion fails, because other tests rely
        // on an initialized SDK.
        MaxState.initialized = false
        try {
            // Outside debug mode, a load without init reports error 110001; in debug mode the same
            // load throws.
            OhAdSdk.debugMode = false
            assertEquals(110001, (load(NativeAdLoader(config("x"))).single() as AdError).code)
            OhAdSdk.debugMode = true
            assertThrows(RuntimeException::class.java) { load(NativeAdLoader(config("x"))) }
        } finally {
            MaxState.initialized = true
        }
    }
}
