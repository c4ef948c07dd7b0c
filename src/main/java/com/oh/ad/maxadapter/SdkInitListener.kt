/*
 * Listener passed to AppLovinSdk.initializeSdk; it ignores the configuration it receives.
 */
package com.oh.ad.maxadapter

import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

object SdkInitListener : AppLovinSdk.SdkInitializationListener {
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
    }
}
