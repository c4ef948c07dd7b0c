package com.oh.ad.core.base

import com.oh.ad.core.OhAdSdk
import com.oh.ad.core.adapter.FallbackAdapter
import com.oh.ad.core.config.ConfigManager
import com.oh.ad.core.utils.MapUtils

/**
 * The one load routine behind ExpressAdManager and InterstitialAdManager. Runs on the main thread.
 */
object PlacementLoader {

    private val loading = HashMap<String, MutableList<AdLoader>>()

    /**
     * The loaded ads per placement; an ad leaves its list when it expires.
     */
    @JvmStatic
    val ads = HashMap<String, MutableList<ExpiringAd>>()

    /**
     * Starts every ad item of each placement, skipping a placement that has a load in flight or
     * a live ad.
     */
    @JvmStatic
    fun load(adType: AdType, vararg placements: String) {
        for (placement in placements) {
            if (!loading[placement].isNullOrEmpty() || !ads[placement].isNullOrEmpty()) {
                continue
            }
            val items = ConfigManager.getMap(null, "data", "placement_config", placement, "aditems_info") ?: continue
            val pending = loading.getOrPut(placement) { ArrayList() }
            for (key in items.keys) {
                val config = ConfigManager.getMap(
                    null, "data", "placement_config", placement, "aditems_info", key, "aditem_config") ?: continue
                val vendorConfig = VendorConfig(
                    MapUtils.getString(config, "", "vendor") ?: "",
                    MapUtils.getString(config, "", "adapter_params", "id") ?: "")
                vendorConfig.placement = placement
                MapUtils.getString(config, null, "ad_type")?.let { vendorConfig.adType = it }
                val loader = createLoader(adType, vendorConfig)
                loader.loadCallback = { done, loaded, _ -> onLoadFinished(placement, done, loaded) }
                pending.add(loader)
                loader.load(OhAdSdk.getContext(), 1)
            }
        }
    }

    /**
     * Asks the vendor's adapter for a loader; a vendor without one gets FallbackAdapter.
     */
    private fun createLoader(adType: AdType, vendorConfig: VendorConfig): AdLoader {
        val loader = if (vendorConfig.vendor == "Max") {
            try {
                Class.forName("com.oh.ad.maxadapter.OhMaxAdapter")
                    .getMethod("createInstance", AdType::class.java, VendorConfig::class.java)
                    .invoke(null, adType, vendorConfig)
            } catch (e: Throwable) {
                null
            }
        } else {
            null
        }
        return loader as? AdLoader ?: FallbackAdapter(vendorConfig)
    }

    private fun onLoadFinished(placement: String, loader: AdLoader, loaded: List<ExpiringAd>?) {
        loading[placement]?.remove(loader)
        for (ad in loaded.orEmpty()) {
            val kept = ads.getOrPut(placement) { ArrayList() }
            kept.add(ad)
            ad.expiredListener = {
                kept.remove(it)
                it.release()
            }
        }
    }
}
