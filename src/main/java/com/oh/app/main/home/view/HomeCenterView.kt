/*
 * A press-and-breathe button. A touch on the inner button layout shrinks the view slightly and
 * release restores it. If the release lands inside the bounds and no action fired in the last
 * second, an action is reported 120 ms later. While idle, a 660 ms animator drives a scale pulse.
 * A press cancels it, and a release schedules checkIdle 3.1 s later to restart it unless another
 * press has begun. Both the pulse and scaleUp rest at scale 1.116.
 */
package com.oh.app.main.home.view

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.oh.app.R

class HomeCenterView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    interface BreathListener {
        fun onBreath()
    }

    interface ActionListener {
        fun onAction()
    }

    private val buttonLayout: LinearLayout
    val breathAnimator: ValueAnimator
    var touching = false

    var breathListener: BreathListener? = null
    var actionListener: ActionListener? = null
    private var lastActionTime = 0L

    private var touchDownTime = 0L
    var quietBreath = false
    var scanning = false

    // Holds only the idle-restart callback. Each release clears it with
    // removeCallbacksAndMessages(null) before reposting, so the 3.1 s wait always counts from the
    // latest release.
    @JvmField val handler = Handler()
    var breathEnabled = true


    init {
        LayoutInflater.from(context).inflate(R.layout.main_home_clean_center_view, this, true)

        buttonLayout = findViewById(R.id.ll_button)
        buttonLayout.setOnTouchListener { v, event ->
            return@setOnTouchListener onTouch(v, event)
        }

        scaleX = 0.6672F
        scaleY = 0.6672F
        // The animated value runs from 0 to 3300 over 660 ms, so the three scale segments in
        // onBreathUpdate take about 220, 140 and 300 ms.
        breathAnimator = ValueAnimator.ofInt(0, 400 + 1100 + 1800).apply {
            addUpdateListener {
                onBreathUpdate(this)
            }
            duration = 660
            interpolator = LinearInterpolator()
            addListener(CenterBreathAnimatorListener(this@HomeCenterView))
        }
    }

    private fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownTime = System.currentTimeMillis()
                    if (!touching) {
                        touching = true
                        breathAnimator.cancel()

                        val scale = 1.0680001F
                        ViewCompat.animate(this).setDuration(100).scaleX(scale).start()
                        ViewCompat.animate(this).setDuration(100).scaleY(scale).start()
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (touching) {
                        touching = false

                        // Waits out the remainder of the 100 ms press animation before scaling
                        // back. A release 30 ms after down gives a 70 ms delay. A release after
                        // 150 ms gives -50, which falls outside 1..99 and becomes 0.
                        postDelayed({ scaleUp() }, (100 - (System.currentTimeMillis() - touchDownTime)).takeIf { it in 1..99 } ?: 0)

                        handler.removeCallbacksAndMessages(null)
                        handler.postDelayed({
                            checkIdle()
                        }, 3100)
                    }

                    // Limits actions to one per second. Only an ACTION_UP whose point lies within
                    // 0..width and 0..height counts, so a cancelled gesture never triggers one.
                    if (System.currentTimeMillis() - lastActionTime > 1000) {
                        if (event.action == MotionEvent.ACTION_UP) {
                            if (event.x in 0F..width.toFloat() && event.y in 0F..height.toFloat()) {
                                lastActionTime = System.currentTimeMillis()
                                postDelayed({ notifyAction() }, 120)
                            }
                        }
                    }
                }
            }
        }
        // Consumes every event, so the button layout keeps receiving the rest of the gesture.
        return true
    }

    private fun onBreathUpdate(valueAnimator: ValueAnimator) {
        if (!breathEnabled) {
            return
        }
        if (quietBreath) {
            scaleX = 1.116F
            scaleY = 1.116F
        } else {
            val value = valueAnimator.animatedValue as Int
            // A piecewise-linear pulse that starts and ends at 1.116. It dips to 1.092 by 1100,
            // rises to 1.212 by 1800, then returns to 1.116 at 3300. For example, value 1450 gives
            // 1.092 + 0.12 × 350 / 700 = 1.152.
            val scale = when {
                value <= 1100 -> {
                    1.116F + -0.02399993F * value.toFloat() / 1100
                }
                value <= 1800 -> {
                    1.0920001F + 0.119999886F * (value - 1100).toFloat() / 700
                }
                else -> {
                    1.212F + -0.095999956F * (value - 1800).toFloat() / 1500
                }
            }
            scaleX = scale
            scaleY = scale
        }
    }

    private fun scaleUp() {
        val scale = 1.116F

        ViewCompat.animate(this).setDuration(100).scaleX(scale).start()
        ViewCompat.animate(this).setDuration(100).scaleY(scale).start()
    }

    private fun checkIdle() {
        if (!touching) {
            startBreath()
        }
    }

    private fun notifyAction() {
        actionListener?.onAction()
    }

    fun startBreath() {
        if (!breathAnimator.isStarted) {
            breathAnimator.start()
        }
    }

}
