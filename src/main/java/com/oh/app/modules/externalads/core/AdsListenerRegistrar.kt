package com.oh.app.modules.externalads.core

/**
 * Guards the one-time adding of AdsEventListener.
 */
object AdsListenerRegistrar {
    var isInitialized = false
}
