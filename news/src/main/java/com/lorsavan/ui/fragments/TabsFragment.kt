/*
 * Links a TabLayout to the pager from the parent class, tints tab icons by selection state, and
 * tells page fragments that implement OnTabSelectionChanged when their tab gains or loses
 * selection. Subclasses override the three color hooks, where -1 means leave that part as it is.
 * onViewCreated finds the tabs, builds icons and colors, and adds listeners; onStart tells the
 * currently selected page again each time the fragment starts.
 */
package com.lorsavan.ui.fragments

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorRes
import com.lorsavan.R
import com.lorsavan.extensions.findView
import com.lorsavan.extensions.getColor
import com.lorsavan.utils.Logger
import com.google.android.material.tabs.TabLayout

open class TabsFragment : PagerFragment() {

    protected var tabs: TabLayout? = null

    /**
     * Implemented by page fragments that want selection callbacks; pages that don't implement it
     * are skipped by the safe casts below.
     */
    interface OnTabSelectionChanged {
        fun onTabSelected()
        fun onTabUnselected()
    }

    /**
     * Color resource for the tab icons, active or not; -1 leaves them uncolored.
     */
    @ColorRes
    protected open fun getIconColor(active: Boolean): Int {
        return -1
    }

    @ColorRes
    protected open fun getIndicatorColor(): Int {
        return -1
    }

    @ColorRes
    protected open fun getTabBackgroundColor(): Int {
        return -1
    }

    override fun layoutId(): Int {
        return R.layout.tabs_fragment
    }

    override fun onStart() {
        super.onStart()
        // Starting the fragment fires no tab listener, so the page under the current tab is told
        // here directly; with no tabs nothing is called.
        tabs?.getTabAt(tabs?.selectedTabPosition ?: 0)?.apply {
            (getFragment(position) as? OnTabSelectionChanged)?.onTabSelected()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabs = findView(R.id.tab_layout)
        tabs?.setupWithViewPager(pager)

        val activeColor = getIconColor(true)
        val inactiveColor = getIconColor(false)
        // Runs after setupWithViewPager has created one tab per page; tab 0 starts in the active
        // color because it is the selected tab at this point.
        for (i in 0 until getCount()) {
            tabs?.getTabAt(i)?.apply {
                // A page with an icon shows only that icon, because its text is cleared; -1 keeps
                // the text tab.
                getIcon(i).takeIf { it != -1 }?.let { setIcon(it).text = null }
                colorTab(this, if (i == 0) activeColor else inactiveColor)
            }
        }

        if (tabs != null) {
            // The listener keeps this pager reference, not a later reassigned one.
            val pager = pager
            tabs?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    colorTab(tab, activeColor)
                    pager?.setCurrentItem(tab.position, true)
                    this@TabsFragment.onTabSelected(tab)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    colorTab(tab, inactiveColor)
                    this@TabsFragment.onTabUnselected(tab)
                }
            })
        }

        // The indicator and background colors are resolved from resources only when the hook does
        // not return -1.
        getIndicatorColor().takeIf { i -> i != -1 }
                ?.let { getColor(it) }
                ?.let { tabs?.setSelectedTabIndicatorColor(it) }

        getTabBackgroundColor().takeIf { i -> i != -1 }
                ?.let { getColor(it) }
                ?.let { tabs?.setBackgroundColor(it) }

        // A swipe selects the matching tab, which runs the listener above, so swipes also recolor
        // tabs and notify pages.
        pager?.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabs))

        tabs?.tabMode = TabLayout.MODE_SCROLLABLE
    }

    protected fun onTabSelected(tab: TabLayout.Tab) {
        Logger.d("Tab selected: " + tab.position)
        (getFragment(tab.position) as? OnTabSelectionChanged)?.onTabSelected()
    }

    protected fun onTabUnselected(tab: TabLayout.Tab) {
        Logger.d("Tab unselected: " + tab.position)
        (getFragment(tab.position) as? OnTabSelectionChanged)?.onTabUnselected()
    }

    /**
     * Tints with SRC_IN, so the icon keeps its shape but takes the resolved color; tabs without an
     * icon are left as they are.
     */
    internal fun colorTab(tab: TabLayout.Tab, @ColorRes color: Int) {
        if (color != -1) {
            val colorResolved = getColor(color)
            getIconDrawable(tab)?.setColorFilter(colorResolved, PorterDuff.Mode.SRC_IN)
        }
    }

    private fun getIconDrawable(tab: TabLayout.Tab): Drawable? {
        return tab.icon
    }
}
