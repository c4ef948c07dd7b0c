package com.oh.app.modules.externalads.core

/**
 * The user's stored number (1..100), set once by AppStartupTask.
 */
object AdsUserBucket {
    var isInitialized = false
    var userNumber = 0
}
