package com.oh.device.statusbar

import android.content.res.Resources

object StatusBarHelper {

    /**
     * The platform's status_bar_height dimension in px, or 0 where it has none.
     */
    @JvmStatic
    val statusBarHeight: Int
        get() {
            val resources = Resources.getSystem()
            val id = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) resources.getDimensionPixelSize(id) else 0
        }
}
