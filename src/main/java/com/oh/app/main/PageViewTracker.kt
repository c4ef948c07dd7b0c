/*
 * A single hook for types that log that their page was viewed.
 */
package com.oh.app.main

interface PageViewTracker {
    fun trackPageViewed()
}
