package com.oh.app.utils

import android.os.Environment

/**
 * Sizes of the data partition in bytes.
 */
object StorageUtils {

    @JvmStatic
    fun totalSpace(): Long = Environment.getDataDirectory().totalSpace

    @JvmStatic
    fun freeSpace(): Long = Environment.getDataDirectory().freeSpace
}
