/*
 * Calls AppModules.openPhoneCooler with the view's activity and logs the cpu button click, and
 * does nothing when there is no activity.
 */
package com.oh.app.main.home.view

import com.oh.app.modules.AppModules
import com.oh.framework.analytics.Analytics

class CpuClickAction(private val modulesView: ModulesView) : () -> Unit {
    override fun invoke() {
        modulesView.activity?.let {
            AppModules.openPhoneCooler(it)
            Analytics.logEvent("mainpage_cpubutton_clicked", null)
        }
    }
}
