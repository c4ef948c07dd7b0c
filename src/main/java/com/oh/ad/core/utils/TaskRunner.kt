package com.oh.ad.core.utils

import com.oh.ad.core.OhAdSdk
import kotlin.concurrent.thread

object TaskRunner {

    /**
     * Runs block on a new background thread.
     */
    @JvmStatic
    fun execute(block: () -> Unit) {
        thread { block() }
    }

    /**
     * Posts block to the main thread, even when called from it.
     */
    @JvmStatic
    fun executeOnUiThread(block: () -> Unit) {
        OhAdSdk.mainHandler.post { block() }
    }
}
