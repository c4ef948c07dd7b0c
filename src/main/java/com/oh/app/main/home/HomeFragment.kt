/*
 * Shows the home page. It inflates the layout, moves the header down below the status bar and
 * builds a HomeViewController over the inflated view. Lifecycle callbacks then drive that
 * controller: onResume refreshes the clean view's state and starts the breathing animation,
 * onPause stops it, and onStart refreshes the module badges. onAttach must store the activity
 * before onCreateView uses it.
 */
package com.oh.app.main.home

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.oh.app.R
import com.oh.app.main.PageViewTracker
import com.oh.device.statusbar.StatusBarHelper
import com.oh.framework.analytics.Analytics

class HomeFragment : Fragment(), PageViewTracker {

    /**
     * Set in onAttach; the cast there throws if the host context is not an Activity.
     */
    private lateinit var activity: Activity
    /**
     * Created in onCreateView. onStart, onResume and onPause read it without a check, so they
     * throw if the view was never created.
     */
    private lateinit var homeViewController: HomeViewController

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_main_home, container, false).apply {
            // The top padding equals the status bar height, so the header starts just below the
            // status bar.
            findViewById<View>(R.id.header_container).setPadding(0, StatusBarHelper.statusBarHeight, 0,0)

            homeViewController = HomeViewController(activity, this)

            // Logs a page view each time the view is inflated, not each time the fragment becomes
            // visible.
            trackPageViewed()
        }
    }

    override fun onPause() {
        super.onPause()
        homeViewController.let { controller ->
            controller.homeMainView.homeCleanView.centerView.let {
                if (it.breathAnimator.isRunning) {
                    it.breathAnimator.cancel()
                }
                // Drops the restart that the cancel, or the last breath, has posted.
                it.handler.removeCallbacksAndMessages(null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        homeViewController.let { controller ->
            controller.homeMainView.homeCleanView.let {
                // The state is refreshed first, so the breathing starts on the current state.
                it.refreshState()
                it.centerView.startBreath()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Badges are refreshed on every onStart, so they are up to date each time the page comes
        // back to the foreground.
        homeViewController.modulesView.refreshBadges()
    }

    override fun onStop() {
        super.onStop()
    }



    override fun trackPageViewed() {
        Analytics.logEvent("home_page_viewed", null)
    }

}
