package com.oh.ad.core.utils

/**
 * Caches this process's name once it has been looked up.
 */
object ProcessState {

    @JvmStatic
    var processName: String? = null

}
