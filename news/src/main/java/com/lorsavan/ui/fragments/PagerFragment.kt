/*
 * Shows the fragments list as ViewPager pages through a FragmentStatePagerAdapter that always
 * reports POSITION_NONE, so each setFragments call rebuilds every page. That list is the only
 * source for page count, items and titles. setFragments swaps the list, notifies the adapter,
 * resets the indicator and selects an index adjusted by CommonUtils. Page selection goes through
 * onPageSelected, which feeds the indicate hook and notifies pages implementing OnPageSelected.
 * Called before the view exists, setFragments only stores the list.
 */
package com.lorsavan.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lorsavan.R
import com.lorsavan.extensions.findView
import com.lorsavan.extensions.getTitle
import com.lorsavan.utils.CommonUtils
import com.lorsavan.utils.Logger

/**
 * A fragment to be used with a pager and where the pages can be replaced
 * at any moment.
 */
open class PagerFragment : BaseFragment() {



    /**
     * A null list counts as zero pages.
     */
    protected var fragments: List<Fragment>? = null


    /**
     * Null until onViewCreated finds R.id.pager; BaseFragment.onDetach reads it to pick the
     * current page.
     */
    var pager: ViewPager? = null
        private set

    override fun layoutId(): Int {
        return R.layout.pager_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pager = findView(R.id.pager) as ViewPager?
        pager?.also {

            // The child fragment manager makes the pages owned by this fragment, and only the
            // current page reaches RESUMED.
            val adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount() = this@PagerFragment.getCount()
                // Throws if the list has no fragment at this position.
                override fun getItem(position: Int) = getFragment(position)!!
                // POSITION_NONE makes notifyDataSetChanged drop and recreate all pages, so a
                // replaced list is fully redrawn.
                override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE
                override fun getPageTitle(position: Int): CharSequence? = this@PagerFragment.getTitle(position)
            }

            it.adapter = adapter

            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

                override fun onPageSelected(position: Int) {
                    this@PagerFragment.onPageSelected(position, getCount())
                    Logger.d("Page selected: $position")
                }

                override fun onPageScrollStateChanged(state: Int) = Unit
            })
        }
        setupIndicator()
    }

    interface OnPageSelected {
        fun onPageSelected()
    }

    protected open fun onPageSelected(position: Int, total: Int) {
        indicate(position, getCount())
        (getFragment(position) as? OnPageSelected)?.onPageSelected()
    }

    /**
     * Returns this so calls can be chained. The pager branch runs only after onViewCreated; before
     * that, the adapter picks up the stored list when it is created.
     */
    fun setFragments(fragments: List<Fragment>?, index: Int = 0): PagerFragment = apply {
        this.fragments = fragments
        pager?.also {
            it.adapter?.notifyDataSetChanged()
            setupIndicator()
            select(CommonUtils.getValidIndexPosition(fragments?.size, index))
        }
    }

    fun select(position: Int) {
        pager?.also {
            // ViewPager does not report a selection when the position is unchanged, so
            // onPageSelected is posted manually in that case.
            val alreadyCurrent = it.currentItem == position
            it.setCurrentItem(position)
            if (alreadyCurrent) it.post {
                onPageSelected(position, getCount())
            }
        }
    }

    fun getCount() = fragments?.size ?: 0

    /**
     * Out-of-range positions are logged and yield null instead of throwing; a null list also
     * yields null.
     */
    fun getFragment(position: Int): Fragment? {
        return try {
            fragments?.get(position)
        } catch (e: IndexOutOfBoundsException) {
            Logger.e(e)
            null
        }
    }

    protected fun getTitle(position: Int): String? {
        // Unlike getFragment, an out-of-range position is not caught here.
        return fragments?.run { get(position)?.let { it.getTitle() } }
    }

    protected fun getPosition(): Int {
        // Falls back to 0 when there is no pager.
        return pager?.run { currentItem } ?: 0
    }

    protected fun setupIndicator() {
        // Resets the indicator to the first page; select then moves it to the chosen index.
        indicate(0, getCount())
    }

    protected fun getIcon(position: Int): Int {
        return -1
    }

    /**
     * Empty by default; subclasses override it to show which page is current.
     */
    protected open fun indicate(position: Int, total: Int) {

    }
}
