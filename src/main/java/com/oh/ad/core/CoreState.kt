/*
 * Holds process-wide mutable settings in a singleton; every field starts null, so readers must
 * handle the unset case.
 */
package com.oh.ad.core

import com.oh.ad.core.analytics.AnalyticsTracker

object CoreState {

    class Settings {
        var tracker: AnalyticsTracker? = null
        var enabled: Boolean? = null
        var name: String? = null
    }

    @JvmStatic var settings: Settings? = null
    @JvmStatic var enabled: Boolean? = null
    @JvmStatic var channel: String? = null

}
