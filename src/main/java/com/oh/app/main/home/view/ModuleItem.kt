/*
 * Holds one home tile's title, icon, description and click action; ModulesView copies these into a
 * ModuleViewHolder's views.
 */
package com.oh.app.main.home.view

import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

class ModuleItem(val title: String, @DrawableRes val iconRes: Int, val descText: String, private val clickAction: () -> Unit) {

    /**
     * Null or empty hides the tile's red badge.
     */
    var badgeText: String? = null

    fun onItemClick(view: View?) {
        clickAction()
    }

    class ModuleViewHolder {
        lateinit var itemView: View
        lateinit var iconView: AppCompatImageView
        lateinit var titleLabel: TextView
        lateinit var descLabel: TextView
        lateinit var redBadgeLabel: TextView
    }
}
