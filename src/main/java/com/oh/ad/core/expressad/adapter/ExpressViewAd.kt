package com.oh.ad.core.expressad.adapter

import com.oh.ad.core.base.VendorConfig
import com.oh.ad.core.base.ViewAd

/**
 * Express ads report their own shows and clicks, so ViewAd skips CommonUtils.trackAdShown and
 * CommonUtils.trackAdClicked for them.
 */
abstract class ExpressViewAd(vendorConfig: VendorConfig) : ViewAd(vendorConfig)
