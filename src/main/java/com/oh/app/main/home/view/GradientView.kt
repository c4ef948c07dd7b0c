/*
 * Paints a vertical two-colour background: the top 60% of the height is solid start colour, 60–75%
 * fades into the end colour, and the rest is solid end colour. updateColor moves the start colour
 * toward a target on each animator frame and rebuilds the shader. onSizeChanged also rebuilds it,
 * because the gradient spans the view's height in pixels.
 */
package com.oh.app.main.home.view

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.oh.app.R

class GradientView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private var startColor: Int = ContextCompat.getColor(getContext(), R.color.session_1_bg_color)
    private var endColor: Int = ContextCompat.getColor(getContext(), R.color.main_home_fragment_bg)


    private val evaluator: ArgbEvaluator = ArgbEvaluator()

    private val paint: Paint = Paint()
    private val path: Path = Path()


    // Each call blends from the current start colour, not the original one, so successive frames
    // compound: at fraction 0.5 the colour lands halfway between whatever it already was and the
    // target.
    fun updateColor(color: Int, animator: ValueAnimator) {
        startColor = evaluator.evaluate(animator.animatedFraction, startColor, color) as Int

        updateShader()
        postInvalidate()
    }

    private fun updateShader() {
        val gradientColors: IntArray = intArrayOf(startColor, startColor, endColor, endColor)
        val gradientPositions: FloatArray = floatArrayOf(0F, 0.6F, 0.75F, 1F)
        paint.shader = LinearGradient(0F, 0F, 0F, height.toFloat(), gradientColors, gradientPositions, Shader.TileMode.CLAMP)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas?.drawRect(0F, 0F, width.toFloat(), height.toFloat(), paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        path.lineTo(0f, 0f)
        path.lineTo(w.toFloat(), 0f)
        path.close()

        updateShader()
    }
}
