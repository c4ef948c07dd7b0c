// A plain stand-in for the AppLovin MAX ad SDK (an ad service that is not served here), written
// from this project's callers. It opens no network connection.
package com.applovin.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

class AppLovinSdk private constructor() {
    var mediationProvider: String? = null
    val settings = AppLovinSdkSettings()

    fun showMediationDebugger() {}

    interface SdkInitializationListener {
        fun onSdkInitialized(configuration: AppLovinSdkConfiguration)
    }

    companion object {
        private val instance = AppLovinSdk()
        private val main = Handler(Looper.getMainLooper())

        @JvmStatic
        var isInitialized = false
            private set

        @JvmStatic
        fun getInstance(context: Context) = instance

        @JvmStatic
        fun initializeSdk(context: Context, listener: SdkInitializationListener) {
            isInitialized = true
            main.post { listener.onSdkInitialized(AppLovinSdkConfiguration()) }
        }

        /** Answers a load on the main thread: loaded once initialised and given an ad unit id. */
        internal fun answer(adUnitId: String, loaded: (MaxAd) -> Unit, failed: (MaxError) -> Unit) {
            main.post {
                if (isInitialized && adUnitId.isNotEmpty()) loaded(MaxAd(adUnitId))
                else failed(MaxError(-1, "SDK not initialized or empty ad unit id"))
            }
        }
    }
}

class AppLovinSdkSettings {
    val extraParameters = HashMap<String, String?>()
    var isVerboseLoggingEnabled = false
        private set

    fun setVerboseLogging(enabled: Boolean) {
        isVerboseLoggingEnabled = enabled
    }

    fun setExtraParameter(key: String, value: String?) {
        extraParameters[key] = value
    }
}

class AppLovinSdkConfiguration
