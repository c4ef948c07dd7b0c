/*
 * Draws an indeterminate circular spinner: a faint full ring with a colored arc that turns while
 * it grows and shrinks. onSizeChanged sets the arc bounds and starts two looping one-second
 * animators together, one for the start angle and one for the sweep. onDraw paints from the
 * current startAngle and sweepAngle, and detaching from the window cancels the animation.
 */
package com.oh.app.common

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.oh.app.R
import com.oh.framework.utils.CommonUtils

class UpdateProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {
    private val mBackgroundStrokePaint: Paint
    private val mStrokePaint: Paint
    private val mRect: RectF
    var startAngle = 0f
    var sweepAngle = 0f
    private var animatorSet: AnimatorSet? = null
    /**
     * This only stores the sweep. The start-angle animator runs with the same timing and triggers
     * the redraw.
     */
    private fun onSweepAnimated(animator: ValueAnimator) {
        sweepAngle = animator.animatedValue as Float
    }

    private fun onStartAngleAnimated(animator: ValueAnimator) {
        startAngle = animator.animatedValue as Float
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawArc(mRect, 0f, 360f, false, mBackgroundStrokePaint)
        canvas.drawArc(mRect, startAngle, sweepAngle, false, mStrokePaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The arc bounds depend on the view size, so they are set here and the animations start
        // once the size is known, in place of those started for the last size.
        mRect.set(1f, 1f, width - CommonUtils.dpToPx(1), height - CommonUtils.dpToPx(1))
        // With the default interpolator, halfway through a cycle the sweep is 180° and the start
        // is 90°, so the arc runs clockwise from the bottom past the left to the top.
        val sweepAnimator = ValueAnimator.ofFloat(0f, 180f, 0f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { onSweepAnimated(it) }
        }
        val startAngleAnimator = ValueAnimator.ofFloat(-90f, 270f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { onStartAngleAnimated(it) }
        }
        // Cancelling the set started for the previous size keeps two infinite animations from
        // updating the view after a resize.
        animatorSet?.cancel()
        animatorSet = AnimatorSet().apply {
            playTogether(sweepAnimator, startAngleAnimator)
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops the infinite animators from invalidating a view that is no longer
        // shown.
        animatorSet?.cancel()
    }

    init {
        mBackgroundStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = resources.getColor(R.color.black_12_transparent)
            style = Paint.Style.STROKE
            strokeWidth = CommonUtils.dpToPx(1.0f)
        }
        mStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = resources.getColor(R.color.primary_color)
            style = Paint.Style.STROKE
            strokeWidth = CommonUtils.dpToPx(1.0f)
        }
        mRect = RectF()
    }
}
