/*
 * Home header view that shows the junk size or storage use in a caller-supplied label and drives
 * the scan, ripple and center animations. After it is first posted, it reads the last boost from
 * the store to pick a state. State 0 starts a scan, and a looping animator counts the shown size
 * up toward junkSize. JunkScanListener keeps junkSize updated and, once it clears scanning, lets
 * the animator stop the scan animations. Callers hook in through setCleanAction and
 * setStateChanged.
 */
package com.oh.app.main.home.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.oh.app.R
import com.oh.app.modules.junkclean.JunkCleanManager
import com.oh.app.utils.FormatUtils
import com.oh.app.utils.StorageUtils
import com.oh.bb.mmkv.MmkvStore
import com.oh.device.statusbar.StatusBarHelper
import com.oh.device.utils.DeviceUtils
import com.oh.framework.analytics.Analytics
import com.oh.framework.utils.CommonUtils

/**
 * There is only a code constructor, so the two labels it writes to come from the caller rather
 * than from its own layout.
 */
@SuppressLint("ViewConstructor")
class HomeCleanView(context: Context, descLabel: TextView, detailLabel: TextView) : FrameLayout(context) {
    private var descLabel: TextView? = descLabel
    var detailLabel: TextView? = detailLabel

    /**
     * Receives every state computed by refreshState, even an unchanged one, and also 1 from
     * ScanStateListener one second after the scan animation starts.
     */
    internal var stateListener: ((Int) -> Unit)? = null

    /**
     * Latest scanned junk total in bytes; displayedSize chases it during the count-up animation.
     */
    var junkSize = 0L
    private var displayedSize = 0L
    var scanning = false
    /**
     * Called with the current state when the center button is tapped.
     */
    internal var cleanAction: ((Int) -> Unit)? = null

    /**
     * Stays -1 until the first refreshState, which sets it to 0 or 2.
     */
    var state: Int = -1

    private lateinit var sizeAnimator: ValueAnimator

    init {
        // Inflating with attachToRoot returns this view, so the padding and translation below
        // apply to HomeCleanView itself.
        LayoutInflater.from(context).inflate(R.layout.layout_main_home_clean_view, this, true).run {
            // 自适应挖孔屏
            setPadding(0, StatusBarHelper.statusBarHeight, 0, 0)
            // 调整Y轴,适应全面屏
            if (DeviceUtils.screenWidth().toFloat() / resources.displayMetrics.heightPixels >= 9 / 16f) {
                // A width-to-height ratio of 9:16 or more shifts the view up. For example,
                // 1080x1920 gives 0.5625 and shifts, while 1080x2340 gives about 0.46 and does
                // not.
                translationY = CommonUtils.dpToPx(-15)
            }
            // 加载各类视图
            rippleView = findViewById(R.id.ripple_view)
            scanView = findViewById(R.id.scan_view)
            centerView = findViewById(R.id.clean_view)
            // 初始化中心按钮监听
            centerView.breathListener = RippleBreathListener(this@HomeCleanView)
            centerView.actionListener = CenterActionListener(this@HomeCleanView)
            // These three listeners hold this view and read and write its fields, so they must be
            // set after the child views are found.
            scanView.scanListener = ScanStateListener(this@HomeCleanView)
        }

        // 初始化垃圾大小动画器
        sizeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 1_000
            // The 0..1 value is ignored; each frame only adds a step to displayedSize, and the
            // loop ends through cancel in onSizeAnimationUpdate.
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { onSizeAnimationUpdate(it) }
        }
        // Shows a zero size until a scan or a state change updates the label.
        updateSizeText(0)

        // 初始化状态
        post {
            // Posted so that it runs only after the current main-thread work, once listeners set
            // right after construction are in place.
            onCleanViewShown()
        }
    }

    /**
     * The step grows with the remaining gap: under 1 KiB it adds 100 bytes per frame, under 1 MiB
     * 4 KiB, under 1 GiB 4 MiB, otherwise 4 GiB.
     */
    private fun onSizeAnimationUpdate(animator: ValueAnimator) {
        val increase = (junkSize - displayedSize).let {
            when {
                it < 1024L -> 100L
                it < 1048576L -> 4096L
                it < 1073741824L -> 4194304L
                else -> 4294967296L
            }
        }
        // Example: with junkSize 3145728 and displayedSize 0, the gap is under 1 GiB, so 4194304
        // is added; the clamp below then pulls it back to 3145728.
        displayedSize += increase
        // 接近扫描结果时，若扫描已结束，停止扫描动画
        if (displayedSize >= junkSize - 512000L) {
            if (displayedSize > junkSize) {
                displayedSize = junkSize
            }
            // The scan animations stop only after JunkScanListener has cleared scanning, so the
            // count can sit at the total while the scan continues.
            if (!scanning) {
                scanView.looping = false
                centerView.scanning = false
            }
        }
        // While scanning, the animator keeps running at the target so that later size updates
        // resume the count-up; after the scan it is cancelled.
        if (displayedSize >= junkSize) {
            displayedSize = junkSize
            if (!scanning) sizeAnimator.cancel()
        }
        updateSizeText(displayedSize)
    }

    /**
     * Logs finish_status "no" when the state is 0 and "yes" otherwise.
     */
    private fun onCleanViewShown() {
        refreshState()
        if (state == 0) {
            Analytics.logEvent("mainpage_cleanbutton_viewed", "finish_status", "no")
        } else {
            Analytics.logEvent("mainpage_cleanbutton_viewed", "finish_status", "yes")
        }
    }

    /**
     * The scanning guard keeps a repeat call from adding a second listener or starting a second
     * scan.
     */
    private fun startScan() {
        if (!scanning) {
            scanning = true
            // 开启扫描动画
            scanView.looping = true
            // onScanStart fires only when the first angle animator was idle, so ScanStateListener
            // is not notified twice.
            if (!scanView.firstAngleAnimator.isRunning) {
                scanView.firstAngleAnimator.start()
                scanView.scanListener?.onScanStart()
            }
            // 开启扫描数字动画
            val startTime = System.currentTimeMillis()
            // JunkScanListener removes itself in onScanFinished, and startTime lets it log the
            // scan duration.
            JunkCleanManager.scanListeners.add(JunkScanListener(this, startTime))
            JunkCleanManager.startScan()
            sizeAnimator.start()
        }
    }

    /**
     * Recomputes the state from the boost store. Only on a change does it update quiet breathing,
     * the size label and the detail label; state 0 starts a scan in a later message.
     */
    fun refreshState() {
        // Example: a boost 9 minutes ago (540000 ms) from an earlier session gives 2, while one 11
        // minutes ago (660000 ms) gives 0.
        MmkvStore.getStore("opt_memory_boost").run {
            // 最近一次加速在本会话内或十分钟内时视为已清理
            val newState = if (CommonUtils.getSessionId() == getInt("LAST_BOOST_SESSION_ID", -1)
                    || System.currentTimeMillis() - getLong("LAST_BOOST_TIME", 0L) <= 600000L
            ) 2 else 0
            // This runs before the comparison, so the listener hears the value even when the state
            // is unchanged.
            stateListener?.invoke(newState)
            if (state != newState) {
                state = newState
                when (state) {
                    1 -> {
                        centerView.quietBreath = false
                        JunkCleanManager.reset()
                        junkSize = JunkCleanManager.totalSize.get()
                        updateSizeText(junkSize)
                        detailLabel?.visibility = View.VISIBLE
                    }
                    0 -> {
                        centerView.quietBreath = false
                        post {
                            startScan()
                        }
                        detailLabel?.visibility = View.GONE
                    }
                    2 -> {
                        centerView.quietBreath = true
                        updateSizeText(0)
                        detailLabel?.visibility = View.GONE
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * In state 2 the size argument is ignored and used/total storage is shown, with spaces removed
     * from the formatted sizes. In any other state, the given byte count goes into the scan title.
     */
    fun updateSizeText(size: Long) {
        if (state == 2) {
            val totalSpace = StorageUtils.totalSpace()
            val usedText = FormatUtils.formatSize(totalSpace - StorageUtils.freeSpace()).replace(" ", "")
            val totalText = FormatUtils.formatSize(totalSpace).replace(" ", "")
            descLabel?.text = context.getString(R.string.main_home_scan_bottom_storage_info_title, usedText, totalText)
        } else {
            descLabel?.text = context.getString(R.string.main_home_scan_bottom_title, FormatUtils.formatSize(size))
        }
    }

    fun setCleanAction(action: (Int) -> Unit) {
        cleanAction = action
    }

    fun setStateChanged(listener: (Int) -> Unit) {
        stateListener = listener
    }

    /**
     * Assigned in init from the inflated layout and read by the helper listeners and the size
     * animator.
     */
    lateinit var rippleView: HomeRippleView
    lateinit var scanView: HomeScanView
    lateinit var centerView: HomeCenterView
}
