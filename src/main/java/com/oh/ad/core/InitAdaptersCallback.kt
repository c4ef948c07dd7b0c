/*
 * A config listener that, once configuration is ready, passes its stored adapter class names to
 * OhAdSdk.initializeAdapters.
 */
package com.oh.ad.core

import com.oh.ad.core.config.ConfigManager

class InitAdaptersCallback(
    val classNames: Array<String>
) : ConfigManager.ConfigListener {

    override fun onConfigReady() {
        OhAdSdk.initializeAdapters(classNames)
    }

}
