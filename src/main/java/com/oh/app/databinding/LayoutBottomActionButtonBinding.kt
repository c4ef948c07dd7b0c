package com.oh.app.databinding

import android.view.View
import android.widget.Button
import com.oh.app.R

/**
 * View binding for layout_bottom_action_button, as the binding generator would write it.
 */
class LayoutBottomActionButtonBinding private constructor(val root: View, val btnAction: Button) {

    companion object {
        @JvmStatic
        fun bind(view: View): LayoutBottomActionButtonBinding =
            LayoutBottomActionButtonBinding(view, view.findViewById(R.id.btn_action))
    }
}
