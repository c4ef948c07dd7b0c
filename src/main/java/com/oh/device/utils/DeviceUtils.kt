/*
 * Returns the display width in pixels from the system display metrics.
 */
package com.oh.device.utils

import android.content.res.Resources

object DeviceUtils {

    @JvmStatic
    fun screenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
}
