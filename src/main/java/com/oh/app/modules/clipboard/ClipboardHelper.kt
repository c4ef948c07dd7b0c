/*
 * Clears the primary clip of the system clipboard through the app-wide AppBaseInfo context.
 */
package com.oh.app.modules.clipboard

import android.content.ClipboardManager
import android.content.Context
import com.oh.framework.app.base.AppBaseInfo

object ClipboardHelper {
    fun clearClipboard() {
        (AppBaseInfo.CONTEXT.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).clearPrimaryClip()
    }
}
