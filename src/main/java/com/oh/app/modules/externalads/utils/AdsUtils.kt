package com.oh.app.modules.externalads.utils

import android.os.Handler
import android.os.HandlerThread

object AdsUtils {
    /** The Handler the screen receiver runs on, on its own HandlerThread that is never quit. */
    val handlerHolder = ValueHolder {
        val thread = HandlerThread("ExternalAdsHandlerThread")
        thread.start()
        Handler(thread.looper)
    }
}
