package com.oh.ad.maxadapter

import com.applovin.mediation.MaxError
import com.oh.ad.core.base.AdError
import com.oh.ad.core.base.AdLoader

/**
 * Fails the loader's request with the MAX error's code and message.
 */
internal fun AdLoader.failWith(error: MaxError) {
    performLoadFailed(AdError.REASON_ERROR, AdError(error.code, error.message))
}
