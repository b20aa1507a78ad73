/*
 * Supplies ViewPager pages from a list of fragment and title pairs, where each position returns
 * that pair's fragment as the page and its string as the tab title.
 */
package com.evrerel.flagship.features.pagebuilder.scoreboards.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class ViewPagerAdapter(mManager: FragmentManager) : FragmentStatePagerAdapter(mManager) {

    /**
     * Positions index this list directly, so the page count is its size, and a position outside it
     * throws.
     */
    private val mList: MutableList<Pair<Fragment, String>> = mutableListOf()

    override fun getItem(position: Int): Fragment = mList[position].first

    override fun getCount(): Int = mList.size

    override fun getPageTitle(position: Int): CharSequence? = mList[position].second

}
