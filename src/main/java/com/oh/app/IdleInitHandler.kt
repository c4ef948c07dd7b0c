/*
 * Runs application.onIdle once at the first queue idle; the next idle returns false, which removes
 * the handler.
 */
package com.oh.app

import android.os.MessageQueue

class IdleInitHandler(private val application: OptApplication) : MessageQueue.IdleHandler {
    var idleCallCount = 0
    override fun queueIdle(): Boolean {
        if (idleCallCount == 0) {
            application.onIdle()
            idleCallCount++
            return true
        }
        return false
    }
}
