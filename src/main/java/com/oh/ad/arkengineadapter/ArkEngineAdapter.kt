/*
 * Turns an ArkRequest into a single analytics call, passing its eight fields as alternating key
 * and value strings.
 */
package com.oh.ad.arkengineadapter

import android.content.Context
import com.oh.ad.arkengineadapter.request.ArkRequest
import com.oh.ad.core.analytics.Analytics

object ArkEngineAdapter {

    /**
     * Sends the request as one inner_ad_ark_report event carrying every field.
     */
    @JvmStatic
    fun report(context: Context, request: ArkRequest) {
        // ecpm is the only non-string field, so it is turned into text here; for example 1.5 is
        // sent as "1.5".
        Analytics.track("inner_ad_ark_report",
            "vendor_plat", request.vendorPlat,
            "mediation_plat", request.mediationPlat,
            "placement_id", request.placementId,
            "unit_id", request.unitId,
            "ecpm", request.ecpm.toString(),
            "location_type", request.locationType,
            "location_code", request.locationCode,
            "source_type", request.sourceType)
    }
}
