/*
 * Restarts the scan arc when its trailing animator ends: it resets the tail to the top, redraws,
 * then either loops again or reports the scan finished.
 */
package com.oh.app.main.home.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class HomeScanAnimatorListener(private val scanView: HomeScanView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        scanView.lastAngle = -90f
        scanView.invalidate()
        if (scanView.looping) {
            scanView.firstAngleAnimator.start()
        } else {
            scanView.scanListener?.onScanFinished()
        }
    }
}
