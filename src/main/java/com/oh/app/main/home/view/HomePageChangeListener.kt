/*
 * Forwards each page selection to the main view. With at least two pages, it also logs whether the
 * user slid right or left relative to the previously selected page.
 */
package com.oh.app.main.home.view

import androidx.viewpager.widget.ViewPager
import com.oh.framework.analytics.Analytics

class HomePageChangeListener(private val mainView: HomeMainView) : ViewPager.OnPageChangeListener {

    /**
     * Last selected position, starting at 0, and updated on every selection so the next one is
     * compared against it.
     */
    private var currentPage = 0

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        mainView.selectPage(position)

        if (mainView.items.size >= 2) {
            // Reselecting the same position logs nothing.
            if (position > currentPage) {
                Analytics.logEvent("mainpage_ad_slided", "type", "rightslide")
            } else if (position < currentPage) {
                Analytics.logEvent("mainpage_ad_slided", "type", "leftslide")
            }

        }
        currentPage = position
    }

}
