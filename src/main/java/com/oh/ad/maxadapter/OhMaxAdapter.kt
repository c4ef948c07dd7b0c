/*
 * Starts the AppLovin MAX SDK once, in the app's main process only, and builds ad loaders for the
 * core ad SDK after it has started. initializeSDK is guarded by the core SDK's "Max" vendor flag
 * and by MaxState.initStarted. It resolves the current process name and caches it in ProcessState,
 * and in debug builds it checks the manifest keys against the remote config. It then applies the
 * SDK settings, including a list of ad unit ids gathered from the placement config, calls
 * AppLovinSdk.initializeSdk, and sets both the vendor flag and MaxState.initialized.
 * createInstance reads that same vendor flag, so it returns null until the main process has
 * reached the end of initialization.
 */
package com.oh.ad.maxadapter

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import com.oh.ad.core.base.AdType
import com.oh.ad.core.base.VendorConfig
import com.oh.ad.core.OhAdSdk
import com.oh.ad.core.config.ConfigManager
import com.oh.ad.core.config.ConfigSource
import com.oh.ad.core.utils.DebugUtils
import com.oh.ad.core.utils.MapUtils
import com.oh.ad.core.utils.PlacementFilter
import com.oh.ad.core.utils.ProcessState
import com.oh.ad.maxadapter.maxbanner.MaxExpressAd
import com.oh.ad.maxadapter.maxbanner.NativeAdLoader
import com.oh.ad.maxadapter.maxinterstitial.InterstitialAdLoader
import java.io.FileInputStream
import java.nio.charset.Charset

object OhMaxAdapter {
    const val TAG = "OH_MAX_ADAPTER"

    @JvmStatic
    fun getVersion(): String {
        return "develop-gp:10.2.4.8"
    }

    @JvmStatic
    fun getSHA1(): String {
        return "2250b6e46d27c4abb669d88472044fadb339b825"
    }

    @JvmStatic
    fun preInitSDK(application: Application) {
    }

    @JvmStatic
    fun initializeSDK(application: Application) {
        // An enabled vendor means initialization already ran. Otherwise the flag is forced to
        // false, so createInstance refuses to build loaders until the end of this method sets it
        // to true.
        if (OhAdSdk.isVendorEnabled("Max")) {
            return
        }
        OhAdSdk.setVendorEnabled("Max", false)

        // initStarted stays true even when this is not the main process, so later calls in that
        // process do nothing.
        if (!MaxState.initStarted) {
            MaxState.initStarted = true

            val packageName = application.packageName
            // A cached name wins. Otherwise API 28 and up ask the platform and older versions read
            // /proc below. Either result is cached, and an empty string is cached when nothing
            // could be read.
            val processName: String = ProcessState.processName ?: if (Build.VERSION.SDK_INT >= 28) {
                val name = Application.getProcessName() ?: ""
                ProcessState.processName = name
                name
            } else {
                // Older systems: read the current process name from /proc
                var stream: FileInputStream? = null
                var name = ""
                try {
                    val input = FileInputStream("/proc/self/cmdline")
                    stream = input
                    val buffer = ByteArray(256)
                    var length = 0
                    while (true) {
                        val read = input.read()
                        // cmdline is NUL-terminated, so a zero byte, end of stream (-1) or a full
                        // 256-byte buffer ends the name. For example, the bytes of "com.x.app"
                        // followed by 0 give a length of 9.
                        if (read <= 0 || length >= 256) {
                            break
                        }
                        buffer[length] = read.toByte()
                        length++
                    }
                    if (length > 0) {
                        name = String(buffer, 0, length, Charset.forName("UTF-8"))
                    }
                } catch (t: Throwable) {
                }
                try {
                    stream?.close()
                } catch (t: Throwable) {
                }
                ProcessState.processName = name
                name
            }

            // Only the main process initializes the SDK
            if (packageName == processName) {
                // Debug builds only: the manifest's Google app id and AppLovin key must be
                // non-empty and equal to the values under data.adapter_config.max_adapter,
                // otherwise initialization throws. Any exception during the check, such as missing
                // metaData, counts as a mismatch.
                if (DebugUtils.isDebug()) {
                    var correctMetaConfig: Boolean
                    try {
                        val config =
                            ConfigManager.getMap(null, "data", "adapter_config", "max_adapter")
                        val googleAppId = MapUtils.getString(config, "", "googleAppId")
                        val applovinKey = MapUtils.getString(config, "", "applovinKey")
                        val appInfo = application.packageManager.getApplicationInfo(
                            application.packageName, PackageManager.GET_META_DATA
                        )
                        val metaGoogleAppId =
                            appInfo.metaData.getString("com.google.android.gms.ads.APPLICATION_ID")
                        val metaApplovinKey =
                            appInfo.metaData.getString("applovin.sdk.key")
                        correctMetaConfig = !TextUtils.isEmpty(metaGoogleAppId)
                                && !TextUtils.isEmpty(metaApplovinKey)
                                && (googleAppId == metaGoogleAppId)
                                && (applovinKey == metaApplovinKey)
                    } catch (t: Throwable) {
                        correctMetaConfig = false
                    }
                    if (!correctMetaConfig) {
                        throw RuntimeException("init Max, Meta config error")
                    }
                }

                AppLovinSdk.getInstance(application).mediationProvider = "max"
                AppLovinSdk.getInstance(application).settings.setVerboseLogging(DebugUtils.isDebug())
                // Turns off automatic retry for the MREC format.
                AppLovinSdk.getInstance(application).settings.setExtraParameter(
                    "disable_auto_retry_ad_formats", MaxAdFormat.MREC.label
                )

                // disabledPids is handed to the filter, and whatever it holds after the loop is
                // joined with commas.
                val disabledPids = ArrayList<String>()
                val interstitialSwitchFilter =
                    PlacementFilter("interstitial", disabledPids)
                val placementMap =
                    ConfigManager.getMap(null, "data", "placement_config")
                if (placementMap != null) {
                    // Hand the last ad item id of each placement to the filter; stop when it returns false
                    for (placement in placementMap.keys) {
                        val type: String = MapUtils.getString(
                            ConfigSource.configMap, null, "data", "placement_config", placement, "type"
                        ) ?: ""
                        var pid = ""
                        try {
                            val adItems =
                                ConfigManager.getMap(
                                    null, "data", "placement_config", placement, "aditems_info"
                                )
                            if (adItems != null) {
                                for (key in adItems.keys) {
                                    // Each item overwrites pid, so the id of the last item in map
                                    // order is kept. A cast or lookup failure leaves pid at the
                                    // last value read, or empty.
                                    val item = adItems[key] as Map<String, Any?>
                                    pid = MapUtils.getString(
                                        item, null, "aditem_config", "adapter_params", "id"
                                    ) ?: ""
                                }
                            }
                        } catch (t: Throwable) {
                        }
                        if (!interstitialSwitchFilter(pid, type)) {
                            break
                        }
                    }
                }
                // For example, ["a", "b"] becomes "a,b". An empty list gives an empty string, and
                // then the extra parameter is not set.
                val disabledIds = disabledPids.joinToString(",")
                if (disabledIds.isNotEmpty()) {
                    AppLovinSdk.getInstance(application).settings.setExtraParameter(
                        "disable_b2b_ad_unit_ids", disabledIds
                    )
                }

                // The vendor flag and MaxState.initialized are set right after this call returns,
                // without waiting for SdkInitListener.
                AppLovinSdk.initializeSdk(application, SdkInitListener)
                OhAdSdk.setVendorEnabled("Max", true)
                MaxState.initialized = true
            }
        }
    }

    @JvmStatic
    fun createInstance(adType: AdType, vendorConfig: VendorConfig): Any? {
        if (!OhAdSdk.isVendorEnabled("Max")) {
            return null
        }
        // EXPRESS is served by the native/express loaders, INTERSTITIAL by the interstitial loader
        return when (adType) {
            AdType.EXPRESS -> {
                // Within EXPRESS, only a vendor adType of exactly "express" gets MaxExpressAd, and
                // any other value gets the native loader. All other ad types get null.
                if (vendorConfig.adType == "express") {
                    MaxExpressAd(vendorConfig)
                } else {
                    NativeAdLoader(vendorConfig)
                }
            }
            AdType.INTERSTITIAL -> {
                InterstitialAdLoader(vendorConfig)
            }
            else -> {
                null
            }
        }
    }

    @JvmStatic
    fun displayMediationDebugger(context: Context) {
        AppLovinSdk.getInstance(context).showMediationDebugger()
    }
}
