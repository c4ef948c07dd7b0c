/*
 * Loads one placement as express ads through the shared PlacementLoader.
 */
package com.oh.ad.core.expressad

import com.oh.ad.core.base.AdType
import com.oh.ad.core.base.PlacementLoader

object ExpressAdManager {

    @JvmStatic
    fun load(placement: String) {
        PlacementLoader.load(AdType.EXPRESS, placement)
    }
}
