/*
 * Starts the scan view's last angle animator whenever the animation this listener is attached to
 * starts.
 */
package com.oh.app.main.home.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ScanAnimatorListener(private val scanView: HomeScanView) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        scanView.lastAngleAnimator.start()
    }
}
