package com.oh.app.smartnews

import com.oh.app.modules.smartlocker.SmartLockerListener

/**
 * Holds the listener SmartLockerActivity tells when it is dismissed; set by AppStartupTask.
 */
object SmartNewsManager {
    var smartLockerListener: SmartLockerListener? = null
}
