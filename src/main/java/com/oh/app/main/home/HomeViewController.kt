/*
 * Looks up the home page's main view, module grid and gradient background, and links them
 * together. The module grid gets the activity. When the main view changes state, the gradient
 * moves to the color for that state. Both the clean action and the detail action open phone boost.
 */
package com.oh.app.main.home

import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.oh.app.R
import com.oh.app.main.home.view.GradientView
import com.oh.app.main.home.view.HomeMainView
import com.oh.app.main.home.view.ModulesView
import com.oh.app.modules.AppModules

class HomeViewController(val activity: Activity, view: View) {

    val homeMainView: HomeMainView = view.findViewById(R.id.home_clean_view)
    val modulesView: ModulesView = view.findViewById(R.id.modules_view)
    val gradientView: GradientView = view.findViewById(R.id.gradient_view)



    init {
        modulesView.activity = activity

        // States 0 and 1 use the scan background color. State 2 and any other value use the clean
        // background color.
        homeMainView.setStateChanged { newStatus ->
            val newStatusColor = when (newStatus) {
                0 -> ContextCompat.getColor(gradientView.context, R.color.session_scan_bg_color)
                1 -> ContextCompat.getColor(gradientView.context, R.color.session_scan_bg_color)
                2 -> ContextCompat.getColor(gradientView.context, R.color.session_clean_bg_color)
                else -> ContextCompat.getColor(gradientView.context, R.color.session_clean_bg_color)
            }

            // Each state change starts a new 160 ms linear animator from 0 to 1. On every frame it
            // passes the target color and the animator to updateColor, which moves the gradient
            // toward that color.
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 160L
                interpolator = LinearInterpolator()
                addUpdateListener { gradientView.updateColor(newStatusColor, it) }
                start()
            }

        }
        // The clean action is set through a setter, but the detail action is set as a property;
        // both open the same screen.
        homeMainView.setCleanAction { AppModules.openPhoneBoost(activity) }
        homeMainView.detailAction = { AppModules.openPhoneBoost(activity) }
    }


}
