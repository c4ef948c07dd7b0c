/*
 * Connects a JunkCleanManager scan to a HomeCleanView: size updates go into junkSize, which the
 * view's count-up animation chases. On finish, it unregisters itself, clears scanning so the
 * animation can stop, logs a duration bucket and shows the detail label.
 */
package com.oh.app.main.home.view

import android.view.View
import com.oh.app.modules.junkclean.JunkCleanManager
import com.oh.framework.analytics.Analytics

class JunkScanListener(
    private val cleanView: HomeCleanView,
    private val startTime: Long
) : JunkCleanManager.JunkScanListener {

    override fun onSizeUpdate(totalSize: Long) {
        // Only the target changes here; the label is updated by the view's size animator.
        cleanView.junkSize = totalSize
    }

    override fun onScanProgress(progress: Int) {

    }

    override fun onScanFinished(totalSize: Long) {
        // 移除此接口
        JunkCleanManager.scanListeners.remove(this)

        // 结束扫描状态并记录垃圾大小
        cleanView.apply {
            scanning = false
            junkSize = totalSize
        }

        // 统计扫描时间
        val scanTime = System.currentTimeMillis() - startTime
        // Upper bounds are exclusive, so 10000 ms logs "10-20s" and 9999 ms logs "1-10s".
        Analytics.logEvent("mainpage_scan_finished", "scan_time", when {
            scanTime < 1_000 -> "0-1s"
            scanTime < 10_000 -> "1-10s"
            scanTime < 20_000 -> "10-20s"
            scanTime < 100_000 -> "20-100s"
            else -> "100s+"
        })

        // 显示详情标签
        cleanView.detailLabel?.visibility = View.VISIBLE
    }
}
