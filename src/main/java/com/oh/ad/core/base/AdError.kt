/*
 * An error holding a numeric code and a message, with named constants for error codes and
 * load-finish reasons, and a toString that formats both for logs.
 */
package com.oh.ad.core.base

class AdError(val code: Int, val message: String) {

    companion object {

        const val CODE_TIMEOUT = 13002

        const val CODE_NO_PACKAGE = 15001

        // Results passed to CommonUtils.trackAdLoadFinished when a load finishes
        const val REASON_NO_ERROR = 1

        const val REASON_TIMEOUT = 3

        const val REASON_ERROR = 6

    }

    override fun toString(): String {
        return "[code = $code, message = $message]"
    }

}
