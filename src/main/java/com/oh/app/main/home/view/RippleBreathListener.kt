/*
 * On each breath of the center button, starts both ripple animations of the home clean view, but
 * only when neither is running, so a running ripple is never restarted midway.
 */
package com.oh.app.main.home.view

class RippleBreathListener(private val cleanView: HomeCleanView) : HomeCenterView.BreathListener {

    override fun onBreath() {
        cleanView.rippleView.apply {
            // 开启动画
            if (!outerAnimation.isRunning && !innerAnimation.isRunning) {
                outerAnimation.start()
                innerAnimation.start()
            }
        }
    }
}
