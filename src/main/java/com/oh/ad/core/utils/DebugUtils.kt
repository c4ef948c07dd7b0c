/*
 * Answers debug checks with OhAdSdk's debugMode flag.
 */
package com.oh.ad.core.utils

import com.oh.ad.core.OhAdSdk

object DebugUtils {

    @JvmStatic
    fun isDebug(): Boolean {
        return OhAdSdk.debugMode
    }
}
