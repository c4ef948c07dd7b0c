/*
 * Draws two expanding, fading rings. Each ring has its own 1200 ms animator running from 1 to 1.3,
 * with the inner one delayed 200 ms. Neither animator is started here, so callers start
 * outerAnimation and innerAnimation. Each frame sets that ring's alpha, stroke width and radius,
 * then redraws.
 */
package com.oh.app.main.home.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

class HomeRippleView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet) : View(context, attrs) {
    lateinit var outerAnimation: ValueAnimator
    lateinit var innerAnimation: ValueAnimator
    private var outerRadius: Float = 0F
    private var innerRadius: Float = 0F
    private var outerPaint: Paint = Paint()
    private var innerPaint: Paint = Paint()

    init {
        outerPaint.isAntiAlias = true
        outerPaint.style = Paint.Style.STROKE
        outerPaint.color = Color.parseColor("#33FFFFFF")
        outerPaint.strokeWidth = 0F

        innerPaint.isAntiAlias = true
        innerPaint.style = Paint.Style.STROKE
        innerPaint.color = Color.parseColor("#33FFFFFF")
        innerPaint.strokeWidth = 0F

        outerAnimation = ValueAnimator.ofFloat(1F, 1.3F).apply {
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                updateOuterRing(this)
            }
            duration = 1200
        }

        innerAnimation = ValueAnimator.ofFloat(1F, 1.3F).apply {
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                updateInnerRing(this)
            }
            duration = 1200
            startDelay = 200
        }
    }

    // Alpha and stroke width rise linearly to a peak at 1.15 and fall back to zero at 1.3. Value
    // 1.075 gives alpha 76 and stroke 9; value 1.15 gives alpha 153 and stroke 18. The radius
    // scales from a base of half the width minus 200, so in a 1000 px wide view it grows from 300
    // to 390 px. Setting alpha replaces the alpha of the initial colour.
    private fun updateOuterRing(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        if (value < 1.15F) {
            outerPaint.alpha = (255 * 4 * (value - 1)).toInt()
            outerPaint.strokeWidth = 120 * (value - 1)
            outerRadius = (width / 2F - 200) * value
        } else {
            outerPaint.alpha = (255 * 4 * (1.3F - value)).toInt()
            outerPaint.strokeWidth = 120 * (1.3F - value)
            outerRadius = (width / 2F - 200) * value
        }
        invalidate()
    }

    // Applies the same curve as updateOuterRing to the inner ring; only the start delay separates
    // the two.
    private fun updateInnerRing(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        if (value < 1.15F) {
            innerPaint.alpha = (255 * 4 * (value - 1)).toInt()
            innerPaint.strokeWidth = 120 * (value - 1)
            innerRadius = (width / 2F - 200) * value
        } else {
            innerPaint.alpha = (255 * 4 * (1.3F - value)).toInt()
            innerPaint.strokeWidth = 120 * (1.3F - value)
            innerRadius = (width / 2F - 200) * value
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Both x and y use half the width, so the rings sit at the vertical centre only when the
        // view is square.
        canvas?.drawCircle(width / 2F, width / 2F, outerRadius, outerPaint)
        canvas?.drawCircle(width / 2F, width / 2F, innerRadius, innerPaint)
    }
}
