package com.oh.app.ads.applovin

/**
 * Events held until AdsManager.flushPendingEvents logs them.
 */
class ApplovinEventQueue {

    class Event(val name: String, val params: Array<String>?)

    val events = ArrayList<Event>()
}
