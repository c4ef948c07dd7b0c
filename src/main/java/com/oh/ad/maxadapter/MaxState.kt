package com.oh.ad.maxadapter

/**
 * Process-wide MAX init flags, set by OhMaxAdapter.initializeSDK.
 */
object MaxState {

    @JvmStatic
    var initStarted = false

    @JvmStatic
    var initialized = false

}
