/*
 * A loader that never loads: each loadAd fails at once with CODE_NO_PACKAGE and a message naming
 * the vendor, going through performLoadFailed so the usual tracking and callback still run, and
 * cancelLoad has nothing to stop.
 */
package com.oh.ad.core.adapter

import android.content.Context
import android.view.ViewGroup
import com.oh.ad.core.base.AdError
import com.oh.ad.core.base.AdLoader
import com.oh.ad.core.base.VendorConfig

class FallbackAdapter(vendorConfig: VendorConfig) : AdLoader(vendorConfig) {

    override fun loadAd(requestCount: Int, context: Context, container: ViewGroup?) {
        val adError = AdError(AdError.CODE_NO_PACKAGE, "not found adapter, vendor = ${vendorConfig.vendor}")
        performLoadFailed(AdError.REASON_ERROR, adError)
    }

    override fun cancelLoad() {}

}
