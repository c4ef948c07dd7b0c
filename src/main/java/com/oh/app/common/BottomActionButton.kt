/*
 * Wraps an inflated button layout in a FrameLayout and exposes its text, its enabled appearance
 * and its click handling.
 */
package com.oh.app.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.oh.app.R
import com.oh.app.databinding.LayoutBottomActionButtonBinding

class BottomActionButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * The layout is inflated with attachToRoot false and added in init, so binding.root is this
     * view's only child.
     */
    val binding: LayoutBottomActionButtonBinding = LayoutBottomActionButtonBinding.bind(LayoutInflater.from(context).inflate(R.layout.layout_bottom_action_button, this, false))

    init {
        addView(binding.root)
    }

    /**
     * Disabling also swaps the background and the text color, so the button looks inactive as well
     * as ignoring taps.
     */
    fun setActive(active: Boolean) {
        binding.btnAction.isEnabled = active
        binding.btnAction.setBackgroundResource(if (active) R.drawable.shape_common_button_bg else R.drawable.shape_common_button_disabled_bg)
        binding.btnAction.setTextColor(ContextCompat.getColor(context, if (active) R.color.white_color else R.color.text_color_secondary))
    }

    /**
     * The listener goes on both the frame and the inner button, because the enabled inner button
     * handles its own taps.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        binding.btnAction.setOnClickListener(l)
    }

    fun setText(text: String) {
        binding.btnAction.text = text
    }
}
