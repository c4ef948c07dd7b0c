/*
 * Loads any number of placements as interstitials through the shared PlacementLoader.
 */
package com.oh.ad.core.interstitialad

import com.oh.ad.core.base.AdType
import com.oh.ad.core.base.PlacementLoader

object InterstitialAdManager {

    @JvmStatic
    fun load(vararg placements: String) {
        PlacementLoader.load(AdType.INTERSTITIAL, *placements)
    }
}
