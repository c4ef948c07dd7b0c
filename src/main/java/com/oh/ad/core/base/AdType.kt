package com.oh.ad.core.base

/**
 * Adapters pick their loader by ordinal: 1 is EXPRESS, 2 is INTERSTITIAL.
 */
enum class AdType {
    NATIVE,
    EXPRESS,
    INTERSTITIAL
}
