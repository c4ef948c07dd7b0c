/*
 * Hosts the home screen pager. It inflates its layout, wraps the description and detail labels in
 * a single HomeCleanView page held in items, and passes itself to the pager adapter and
 * page-change listener. The constructor and selectPage both go through updateDots, which sets the
 * title and two page dots by page index. Clean and state callbacks are forwarded to homeCleanView,
 * and a tap on the detail label clears the junk flag before running detailAction.
 */
package com.oh.app.main.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.oh.app.R
import com.oh.app.modules.junkclean.JunkCleanManager

class HomeMainView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    val viewPager: ViewPager
    private val descLabel: TextView
    private val detailLabel: TextView
    lateinit var homeCleanView: HomeCleanView

    private val titleContainer: ViewGroup
    private val dotView1: View
    private val dotView2: View

    // Pages for the pager. The constructor adds only homeCleanView, which updateDots treats as the
    // single-page case.
    val items = ArrayList<View>(2)
    private val pagerAdapter: HomePagerAdapter

    var detailAction: (() -> Unit)? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.main_home_main_view, this, true)

        viewPager = view.findViewById(R.id.view_pager)
        descLabel = view.findViewById(R.id.scan_bottom_label)
        detailLabel = view.findViewById(R.id.clickToDetailTextView)

        titleContainer = view.findViewById(R.id.title_container)
        dotView1 = view.findViewById(R.id.main_dot_view_1)
        dotView2 = view.findViewById(R.id.main_dot_view_2)

        detailLabel.setOnClickListener {
            onDetailClick(it)
        }

        homeCleanView = HomeCleanView(context, descLabel, detailLabel)
        homeCleanView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        items.add(homeCleanView)

        pagerAdapter = HomeMainPagerAdapter(this)
        viewPager.adapter = pagerAdapter
        viewPager.offscreenPageLimit = 1
        viewPager.addOnPageChangeListener(HomePageChangeListener(this))

        updateDots(0)
    }

    fun selectPage(pageIndex: Int) {
        updateDots(pageIndex)
    }

    private fun onDetailClick(v: View) {
        // The flag is cleared before the callback runs, so it is already false when detailAction
        // executes, and it is cleared even when detailAction is null.
        JunkCleanManager.hasNewJunk = false
        detailAction?.invoke()
    }

    private fun updateDots(pageIndex: Int) {
        // With one page, both dots are hidden. With more, the current dot is opaque, the other
        // sits at 0.48, and the title shows only on page 0.
        if (items.size == 1) {
            titleContainer.alpha = 1F
            dotView1.alpha = 0F
            dotView2.alpha = 0F
        } else {
            if (pageIndex == 0) {
                titleContainer.alpha = 1F
                dotView1.alpha = 1F
                dotView2.alpha = 0.48F
            } else {
                titleContainer.alpha = 0F
                dotView1.alpha = 0.48F
                dotView2.alpha = 1F
            }
        }
    }

    fun setCleanAction(action: (state: Int) -> Unit) {
        homeCleanView.setCleanAction(action)
    }

    fun setStateChanged(listener: (state: Int) -> Unit) {
        homeCleanView.setStateChanged(listener)
    }
}
