package com.oh.app.modules.donepage

import android.app.Activity
import android.content.Intent
import java.io.Serializable

object DonePageUtils {
    /** What the done page shows: the module's title and what it did. */
    class DoneParam : Serializable {
        private var titleText = ""
        private var descriptionText = ""

        fun setTitle(title: String) {
            titleText = title
        }

        fun setDescription(description: String) {
            descriptionText = description
        }

        fun getTitle(): String = titleText

        fun getDescription(): String = descriptionText
    }

    /** Opens the done page as JumpHandler's Clipboard case does; moduleName is the jump code. */
    fun startDonePage(activity: Activity, moduleName: String, title: String, description: String) {
        val doneParam = DoneParam().apply {
            setTitle(title)
            setDescription(description)
        }
        activity.startActivity(Intent(activity, DonePagePreActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra("EXTRA_KEY_DONE_PAGE_PARAM", doneParam)
            putExtra("EXTRA_KEY_MODULE_NAME", moduleName)
        })
        activity.overridePendingTransition(0, 0)
    }
}
