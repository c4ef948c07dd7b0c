/*
 * Sets up the process in onCreate. It first fills the shared context holders and the ad analytics
 * tracker. Then it registers the nature-channel receiver and the MMKV setting observer. Last, it
 * posts AdsInitAction to the main looper and adds IdleInitHandler to the main queue.
 * initAdsDelayed starts the ad SDK, and onIdle runs the startup task and the keep-alive report.
 */
package com.oh.app

import android.app.Application
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import com.oh.ad.core.OhAdSdk
import com.oh.app.ads.AdsManager
import com.oh.app.ads.AnalyticsEventReporter
import com.oh.app.common.NatureKeepAliveReceiver
import com.oh.app.common.NatureKeepAliveReporter
import com.oh.app.common.NatureSettingObserver
import com.oh.bb.mmkv.MmkvStore
import com.oh.framework.app.base.AppBaseInfo

class OptApplication : Application() {

    /**
     * Holds MMKV_KEY_IS_NATURE, which the nature receiver and reporter clear.
     */
    val natureStore: MmkvStore by lazy { MmkvStore.getStore("opt_nature") }

    override fun onCreate() {
        super.onCreate()
        AppBaseInfo.CONTEXT = this
        MmkvStore.appContext = this
        // Ad events sent through the core Analytics use AnalyticsEventReporter from here on.
        com.oh.ad.core.analytics.Analytics.tracker = AnalyticsEventReporter()

        // natureStore is lazy and is first touched here, so the store is created only after
        // MmkvStore.appContext is set.
        registerReceiver(NatureKeepAliveReceiver(natureStore), IntentFilter("BROADCAST_DEVICE_NATURE_CHANNEL_CHANGED"))
        // This passes AdsManager.initAds to the observer as its action when the stored
        // MMKV_KEY_IS_NATURE value changes.
        contentResolver.registerContentObserver(natureStore.getUri("MMKV_KEY_IS_NATURE"), false,
            NatureSettingObserver(natureStore) { AdsManager.initAds() })

        // post defers this work until onCreate has returned and the main looper reaches it.
        Handler(Looper.getMainLooper()).post(AdsInitAction(this))
        // An idle handler runs when the main queue has no messages due, so this work follows the
        // posted action and the first frames.
        Looper.getMainLooper().queue.addIdleHandler(IdleInitHandler(this))
    }

    fun initAdsDelayed() {
        OhAdSdk.init(this)
    }

    fun onIdle() {
        AppStartupTask(this)()
        NatureKeepAliveReporter.reportKeepAlive(this, natureStore)
    }
}
