/*
 * Holds the application context for app-wide use. The process name falls back to the package name
 * when the platform returns none.
 */
package com.oh.framework.app.base

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

object AppBaseInfo {

    /**
     * The Application, set first thing in OptApplication.onCreate.
     */
    @SuppressLint("StaticFieldLeak")
    @JvmStatic
    lateinit var CONTEXT: Context

    @JvmStatic
    fun getCurrentProcessName(): String = Application.getProcessName() ?: CONTEXT.packageName
}
