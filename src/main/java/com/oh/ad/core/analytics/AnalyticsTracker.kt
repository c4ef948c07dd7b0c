package com.oh.ad.core.analytics

interface AnalyticsTracker {

    /**
     * keyAndValue alternates key, value, key, value.
     */
    fun track(event: String, vararg keyAndValue: String?)

}
