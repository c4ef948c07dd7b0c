/*
 * A process-wide SDK singleton. init stores the application and its context, hands the context to
 * MmkvStore, and on its first call reflectively calls a static preInitSDK(Application) on each of
 * three known adapter classes, skipping any that are absent or throw. initializeAdapters does the
 * same with initializeSDK for a given list of class names and reads the stored application, so
 * init must run first or the lateinit access throws. The object also keeps a per-vendor consent
 * map, a main-thread handler and a background looper used by ad expiry timers, and it formats
 * config and SDK codes for analytics.
 */
package com.oh.ad.core

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.oh.ad.core.config.ConfigManager
import com.oh.ad.core.utils.TaskRunner
import com.oh.bb.mmkv.MmkvStore

@SuppressLint("StaticFieldLeak")
object OhAdSdk {

    @SuppressLint("StaticFieldLeak")
    private lateinit var application: Application

    var isInitialized = false
    private var adaptersPreInitialized = false
    var debugMode = false

    private val vendorConsent = HashMap<String, Boolean>()

    @SuppressLint("StaticFieldLeak")
    private lateinit var context: Context

    val mainHandler = Handler(Looper.getMainLooper())
    val looper: Looper

    init {
        // The thread starts when the object is first accessed, so the looper is ready before any
        // ExpiringAd schedules an expiry on it.
        val thread = HandlerThread("OhAdHandlerThread")
        thread.start()
        looper = thread.looper
    }

    @JvmStatic
    fun getConfigCode(): String {
        val struct = ConfigManager.getConfigValue(0, "version", "struct_code")
        val version = ConfigManager.getConfigValue(0, "version", "version_code")
        // With struct 3 and version 42 this gives "10300042": a leading 1, two zero-padded digits,
        // then five.
        return String.format("1%02d%05d", struct, version)
    }

    @JvmStatic
    fun getSdkCode(): String {
        // Gives "10010248": a 1 followed by the number padded to seven digits.
        return String.format("1%07d", 10248)
    }

    @JvmStatic
    fun init(application: Application) {
        this.application = application

        context = application.applicationContext
        MmkvStore.appContext = context.applicationContext

        // The flag makes pre-initialization happen once per process, while the application and
        // context are still replaced on every call.
        if (!adaptersPreInitialized) {
            adaptersPreInitialized = true
            for (adapter in arrayOf("com.oh.ad.maxadapter.OhMaxAdapter", "com.oh.ad.toponadapter.OhTopOnAdapter", "com.oh.ad.arkengineadapter.OhArkAdapter")) {
                try {
                    val method = Class.forName(adapter).getMethod("preInitSDK", Application::class.java)
                    method.invoke(null, application)
                } catch (e: Throwable) {
                }
            }
        }
    }

    @JvmStatic
    fun isVendorEnabled(vendorId: String): Boolean {
        // A vendor that was never set counts as not enabled.
        return vendorConsent[vendorId] ?: false
    }



    @JvmStatic
    fun sendDeviceNatureChannelChanged(context: Context) {
        // The broadcast is limited to this app's own package and is run through TaskRunner; any
        // failure is swallowed.
        TaskRunner.execute {
            try {
                val intent = Intent("BROADCAST_DEVICE_NATURE_CHANNEL_CHANGED")
                intent.setPackage(context.getPackageName())
                context.sendBroadcast(intent)
            } catch (e: Throwable) {
            }
        }
    }

    @JvmStatic
    fun setVendorEnabled(vendorId: String, enabled: Boolean) {
        vendorConsent[vendorId] = enabled
    }

    fun getApplication(): Application {
        return application
    }

    fun getContext(): Context {
        return context
    }

    fun initializeAdapters(classNames: Array<String>) {
        for (adapter in classNames) {
            try {
                // invoke with a null receiver needs a static method, and a failure skips only that
                // class.
                val method = Class.forName(adapter).getMethod("initializeSDK", Application::class.java)
                method.invoke(null, getApplication())
            } catch (e: Throwable) {
            }
        }
    }

}
