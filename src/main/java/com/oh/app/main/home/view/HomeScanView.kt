/*
 * Draws a scan indicator made of a faint ring, a moving arc and a shade bitmap, all centred at
 * (width/2, width/2). The arc runs from firstAngle to lastAngle. Each angle is driven by its own
 * one-second animator over -90..270 degrees, and the tail's animator has a 150 ms start delay, so
 * the head leads and the tail follows. firstAngleAnimator starts from the constructor. When
 * lastAngleAnimator ends, HomeScanAnimatorListener resets lastAngle, then either restarts the
 * cycle while looping is true or calls scanListener. onLayout sets the radius and rectangles that
 * onDraw uses.
 */
package com.oh.app.main.home.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import com.oh.app.R

class HomeScanView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var radius = 0f
    private val circlePaint = Paint()
    var scanListener: ScanListener? = null

    private var firstAngle = -90f
    var firstAngleAnimator: ValueAnimator
    /**
     * Tail angle of the arc; it is public so HomeScanAnimatorListener can reset it to -90 between
     * cycles.
     */
    var lastAngle = -90f
    var lastAngleAnimator: ValueAnimator

    private val fillPaint = Paint()
    private val arcPaint = Paint()

    private val shadePaint = Paint()
    private var buttonShadeBitmap: Bitmap

    private val shadeRect = RectF()
    private val arcRect = RectF()
    /**
     * While true, the end of lastAngleAnimator restarts firstAngleAnimator instead of reporting
     * the scan finished, and the arc stays drawn between cycles.
     */
    var looping = false

    init {
        circlePaint.isAntiAlias = true
        circlePaint.style = Paint.Style.STROKE
        circlePaint.strokeWidth = 80f
        circlePaint.color = Color.parseColor("#33FFFFFF")

        arcPaint.isAntiAlias = true
        arcPaint.strokeWidth = 80f
        arcPaint.style = Paint.Style.STROKE
        arcPaint.color = Color.parseColor("#33FFFFFF")

        firstAngleAnimator = ValueAnimator.ofFloat(-90f, 270f)
        firstAngleAnimator.interpolator = AccelerateDecelerateInterpolator()
        firstAngleAnimator.addUpdateListener { updateFirstAngle(this, it) }
        firstAngleAnimator.addListener(ScanAnimatorListener(this))
        firstAngleAnimator.duration = 1000
        lastAngleAnimator = ValueAnimator.ofFloat(-90f, 270f)
        lastAngleAnimator.interpolator = AccelerateDecelerateInterpolator()
        lastAngleAnimator.duration = 1000
        lastAngleAnimator.startDelay = 150
        lastAngleAnimator.addUpdateListener { updateLastAngle(this, it) }
        lastAngleAnimator.addListener(HomeScanAnimatorListener(this))
        firstAngleAnimator.start()

        fillPaint.isAntiAlias = true
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = ContextCompat.getColor(context, R.color.green_100_transparent)

        shadePaint.isAntiAlias = true
        shadePaint.style = Paint.Style.FILL

        buttonShadeBitmap = BitmapFactory.decodeResource(resources, R.drawable.scan_button_shade)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawCircle(width / 2f, width / 2f, radius, circlePaint)
        if (looping || firstAngleAnimator.isStarted) {
            // The sweep is lastAngle - firstAngle, so a trailing tail gives a negative sweep drawn
            // back from the head. For example, head 0 and tail -90 draw the quarter between 3 and
            // 12 o'clock.
            canvas?.drawArc(arcRect, firstAngle, lastAngle - firstAngle, false, arcPaint)
        }
        canvas?.drawBitmap(buttonShadeBitmap, null, shadeRect, shadePaint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // For width 1000 this gives radius 260, arcRect 200..800 (radius 300) and shadeRect
        // 240..760, all squares around the same centre.
        radius = (width / 2 - 200f - 40f)
        arcRect.set(width / 2f - 200f - 100f, width / 2f - 200f - 100f, width / 2f + 200f + 100f, width / 2f + 200f + 100f)
        shadeRect.set(width / 2f - 200f - 60f, width / 2f - 200f - 60f, width / 2f + 200f + 60f, width / 2f + 200f + 60f)
    }

    companion object {
        /**
         * Both animators' update listeners use these: each stores the animated value and requests
         * a redraw.
         */
        private fun updateLastAngle(scanView: HomeScanView, animator: ValueAnimator) {
            scanView.lastAngle = animator.animatedValue as Float
            scanView.invalidate()
        }

        internal fun updateFirstAngle(scanView: HomeScanView, animator: ValueAnimator) {
            scanView.firstAngle = animator.animatedValue as Float
            scanView.invalidate()
        }
    }

    interface ScanListener {
        fun onScanStart()
        fun onScanFinished()
    }
}
