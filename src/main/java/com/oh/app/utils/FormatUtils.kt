package com.oh.app.utils

import java.util.Locale

object FormatUtils {

    /**
     * Bytes in the largest unit that keeps the number at 1 or more, one decimal: 12897485 gives
     * "12.3 MB", 512 gives "512.0 B".
     */
    @JvmStatic
    fun formatSize(bytes: Long): String {
        var size = bytes.toDouble()
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var unit = 0
        while (size >= 1024 && unit < units.size - 1) {
            size /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit])
    }
}
