/*
 * Keeps the center view's breath animation cycling: each start notifies the breath listener, and
 * each end queues a restart 3.1 s later. Both callbacks switch breathing off while the center view
 * is scanning.
 */
package com.oh.app.main.home.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class CenterBreathAnimatorListener(private val centerView: HomeCenterView) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        // 呼吸动画开始时，若在扫描中，关闭呼吸动画
        centerView.breathEnabled = !centerView.scanning

        // 通知呼吸监听
        centerView.breathListener?.onBreath()
    }

    override fun onAnimationEnd(animation: Animator) {
        // 若在扫描中，关闭呼吸动画
        centerView.breathEnabled = !centerView.scanning

        // 清除呼吸的循环任务
        centerView.handler.removeCallbacksAndMessages(null)

        // 延迟后重新启动呼吸动画
        Runnable { restartBreath(centerView) }.let {
            // Clearing the handler's queue first leaves only this one restart pending, so repeated
            // ends do not stack up restarts.
            centerView.handler.postDelayed(it, 3100)
        }
    }

    private fun restartBreath(view: HomeCenterView) {
        // If a touch is in progress when the delay runs out, breathing is not restarted here.
        if (!view.touching) {
            view.startBreath()
        }
    }
}
