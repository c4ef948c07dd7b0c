/*
 * Calls AppModules.openJunkClean with the view's activity and logs the junk clean button click,
 * and does nothing without an activity.
 */
package com.oh.app.main.home.view

import com.oh.app.modules.AppModules
import com.oh.framework.analytics.Analytics

class MainJunkCleanAction(private val modulesView: ModulesView) : () -> Unit {
    override fun invoke() {
        modulesView.activity?.let {
            AppModules.openJunkClean(it)
            Analytics.logEvent("mainpage_junkcleanbutton_clicked", null)
        }
    }
}
