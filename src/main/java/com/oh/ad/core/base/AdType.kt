package com.oh.ad.core.base

/**
 * Adapters pick their loader by type: EXPRESS or INTERSTITIAL.
 */
enum class AdType {
    NATIVE,
    EXPRESS,
    INTERSTITIAL
}
