/*
 * Pager adapter whose pages are the existing views in HomeMainView.items rather than new ones.
 * Each lookup casts to HomeMainPagerAdapter, so it only works through that subclass.
 */
package com.oh.app.main.home.view

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

abstract class HomePagerAdapter : PagerAdapter() {
    override fun getCount(): Int = (this as HomeMainPagerAdapter).mainView.items.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = (this as HomeMainPagerAdapter).mainView.items[position]
        // A page that already has a parent is not added again, but it is still returned as the
        // page key.
        if (page.parent == null) {
            container.addView(page)
        }
        return page
    }

    /**
     * instantiateItem returns the view itself as the key, so an identity check is enough.
     */
    override fun isViewFromObject(view: View, any: Any) = view === any

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        if (any is View) {
            container.removeView(any)
        }
    }
}
