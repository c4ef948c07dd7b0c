/*
 * Forwards ad SDK tracking events and their key/value pairs straight to Analytics.logEvent.
 */
package com.oh.app.ads

import com.oh.ad.core.analytics.AnalyticsTracker
import com.oh.framework.analytics.Analytics

class AnalyticsEventReporter : AnalyticsTracker {
    override fun track(event: String, vararg keyAndValue: String?) {
        Analytics.logEvent(event, *keyAndValue)
    }
}
