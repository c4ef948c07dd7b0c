/*
 * Builds ArkRequest values that outside code can read but not change. Only the nested Builder
 * writes the fields through their private setters. Each setter returns the Builder so calls can be
 * chained, and build hands back the instance the Builder has been filling, not a copy.
 */
package com.oh.ad.arkengineadapter.request

/**
 * One ad render report, made with Builder and sent by ArkEngineAdapter.report.
 */
class ArkRequest private constructor() {
    /**
     * A field the Builder never sets keeps its start value: an empty string, or 0.0 for ecpm.
     */
    var vendorPlat = ""
        private set
    var mediationPlat = ""
        private set
    var placementId = ""
        private set
    var unitId = ""
        private set
    var ecpm = 0.0
        private set
    var locationType = ""
        private set
    var locationCode = ""
        private set
    var sourceType = ""
        private set

    class Builder {
        /**
         * Every setter writes to this one instance, and build returns it. Builder can call the
         * private constructor because it is nested in ArkRequest.
         */
        private val request = ArkRequest()

        fun setVendorPlat(value: String) = apply { request.vendorPlat = value }
        fun setMediationPlat(value: String) = apply { request.mediationPlat = value }
        fun setPlacementId(value: String) = apply { request.placementId = value }
        fun setUnitId(value: String) = apply { request.unitId = value }
        fun setEcpm(value: Double) = apply { request.ecpm = value }
        fun setLocationType(value: String) = apply { request.locationType = value }
        fun setLocationCode(value: String) = apply { request.locationCode = value }
        fun setSourceType(value: String) = apply { request.sourceType = value }
        /**
         * Later setter calls on this Builder still write to the request already returned.
         */
        fun build() = request

        companion object {
            /**
             * Lets Java callers write ArkRequest.Builder.newBuilder(), which gives the same result
             * as Builder().
             */
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }
}
