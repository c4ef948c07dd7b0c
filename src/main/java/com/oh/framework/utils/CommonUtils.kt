package com.oh.framework.utils

import android.content.res.Resources
import android.util.TypedValue
import com.oh.ad.core.analytics.Analytics
import com.oh.ad.core.base.AdLoader
import com.oh.ad.core.base.ViewAd
import com.oh.ad.core.config.ConfigSource
import com.oh.ad.core.utils.MapUtils
import com.oh.bb.mmkv.MmkvStore
import com.oh.framework.app.base.AppBaseInfo
import org.json.JSONObject

/**
 * Shared helpers: the bundled app config, dp conversion, the launch's session id and the ad
 * load, show and click reports.
 */
object CommonUtils {

    private val appConfig: Map<String, Any?> by lazy {
        ConfigSource.toMap(JSONObject(AppBaseInfo.CONTEXT.assets.open("app_config.json").bufferedReader().use { it.readText() }))
    }

    /**
     * Raised once per process: the first call of a launch stores the last session id plus one.
     */
    private val launchSessionId: Int by lazy {
        val store = MmkvStore.getStore("opt_session")
        val id = store.getInt("SESSION_ID", 0) + 1
        store.putInt("SESSION_ID", id)
        id
    }

    /**
     * A boolean of the bundled app config, e.g. getConfigBoolean(true, "Application", "Ads", "Active").
     */
    @JvmStatic
    fun getConfigBoolean(default: Boolean, vararg path: String): Boolean = MapUtils.getValue(appConfig, *path) as? Boolean ?: default

    @JvmStatic
    fun dpToPx(dp: Int): Float = dpToPx(dp.toFloat())

    @JvmStatic
    fun dpToPx(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)

    @JvmStatic
    fun getSessionId(): Int = launchSessionId

    /**
     * A finished load; reason is one of AdError's REASON values.
     */
    @JvmStatic
    fun trackAdLoadFinished(loader: AdLoader, requestCount: Int, priority: Int, reason: Int, elapsedMs: Long) {
        val config = loader.vendorConfig
        Analytics.track("inner_ad_load_finished",
            "placement", config.placement,
            "vendor", config.vendor,
            "ad_id", config.adId,
            "reason", reason.toString(),
            "request_count", requestCount.toString(),
            "priority", priority.toString(),
            "duration", elapsedMs.toString())
    }

    @JvmStatic
    fun trackAdShown(viewAd: ViewAd) {
        trackAd("inner_ad_shown", viewAd)
    }

    @JvmStatic
    fun trackAdClicked(viewAd: ViewAd) {
        trackAd("inner_ad_clicked", viewAd)
    }

    private fun trackAd(event: String, viewAd: ViewAd) {
        val config = viewAd.vendorConfig
        Analytics.track(event, "placement", config.placement, "vendor", config.vendor, "ad_id", config.adId)
    }
}
