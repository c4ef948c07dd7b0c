/*
 * Space-clean tile action: opens space clean from the host ModulesView's activity and logs a click
 * event, or does nothing while activity is null.
 */
package com.oh.app.main.home.view

import com.oh.app.modules.AppModules
import com.oh.framework.analytics.Analytics

internal class SpaceCleanClickAction(private val modulesView: ModulesView) : () -> Unit {
    override fun invoke() {
        if (modulesView.activity != null) {
            AppModules.openSpaceClean(modulesView.activity!!)
            Analytics.logEvent("mainpage_spacecleanbutton_clicked", null)
        }
    }
}
