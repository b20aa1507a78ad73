/*
 * Tests the base fragments inside TestActivity. A RecyclerFragment subclass checks listing, asking
 * for the next page at the end of the list, the empty view and the toolbar. TabsFragment checks
 * that tabs follow the page titles and select pages. Each test adds its fragment and idles the
 * main looper before it reads any views.
 */
package com.lorsavan.ui.fragments

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.lorsavan.R
import com.lorsavan.extensions.setTitle
import com.lorsavan.extensions.update
import com.lorsavan.ui.fragments.recycler.RecyclerFragment
import com.lorsavan.ui.fragments.recycler.ViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScaffoldingTest {

    /**
     * Rows always reports more to load and records each page it is asked for, so the paging test
     * can see which page was requested. Its last two members expose protected helpers to the
     * tests.
     */
    class Rows : RecyclerFragment<String, ViewHolder>() {
        val requested = mutableListOf<Int>()
        override fun getItemLayoutId(viewType: Int) = android.R.layout.simple_list_item_1
        override fun onCreateViewHolder(v: View, viewType: Int) = ViewHolder(v)
        override fun onBindViewHolder(holder: ViewHolder, item: String, position: Int) {
            (holder.itemView as TextView).text = item
        }
        override fun isLoadMoreAvailable(page: Int, total: Int) = true
        override fun onLoadMoreRequested(page: Int) {
            requested.add(page)
        }
        fun toolbar(show: Boolean) = showToolbar(show)
        fun emptyView(id: Int) = setEmptyViewLayoutId(id)
    }

    private val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun recyclerFragmentListsItemsAndAsksForTheNextPageAtTheEnd() {
        val fragment = Rows()
        activity.add(fragment)
        idle()
        // Forty items, more than fit on screen, so the test must scroll to reach the end.
        fragment.setListItems(MutableList(40) { "Story $it" })
        idle()
        val recycler = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        assertEquals(40, recycler.adapter!!.itemCount)

        recycler.scrollToPosition(39)
        idle()
        // A small scroll after jumping to the last item triggers the end-of-list check, which asks
        // once for page 2.
        recycler.smoothScrollBy(0, 10)
        idle()
        assertEquals(listOf(2), fragment.requested)
    }

    @Test
    fun recyclerFragmentShowsTheEmptyViewForAnEmptyList() {
        val fragment = Rows()
        activity.add(fragment)
        idle()
        fragment.emptyView(android.R.layout.simple_list_item_1)
        fragment.setListItems(mutableListOf("one"))
        // A non-empty list followed by an empty one checks that the empty view comes back once the
        // list empties.
        fragment.setListItems(mutableListOf())
        idle()
        val view = fragment.requireView()
        assertEquals(View.GONE, view.findViewById<View>(R.id.recycler_view)!!.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.empty_layout)!!.visibility)
    }

    @Test
    fun fragmentToolbarBecomesTheActionBar() {
        val fragment = Rows()
        activity.add(fragment)
        idle()
        fragment.toolbar(true)
        // update writes the title and subtitle to the toolbar that showToolbar(true) made visible.
        fragment.update("Saved", "2 stories", true)
        val toolbar = fragment.requireView().findViewById<Toolbar>(R.id.toolbar)!!
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.recyclerToolbar)!!.visibility)
        assertEquals("Saved", toolbar.title)
        assertEquals("2 stories", toolbar.subtitle)
    }

    @Test
    fun tabsFollowThePagesAndSelectThem() {
        // setTitle on each page gives the text its tab shows.
        val pages = listOf<Fragment>(Fragment().setTitle("Top"), Fragment().setTitle("Sports"), Fragment().setTitle("Local"))
        val tabs = TabsFragment().setFragments(pages)
        activity.add(tabs)
        idle()
        val layout = tabs.requireView().findViewById<TabLayout>(R.id.tab_layout)!!
        assertEquals(listOf("Top", "Sports", "Local"), (0 until layout.tabCount).map { layout.getTabAt(it)!!.text.toString() })

        // Selecting the third tab moves the pager to index 2, and getFragment returns the same
        // instance that was passed in.
        layout.getTabAt(2)!!.select()
        idle()
        assertEquals(2, tabs.pager!!.currentItem)
        assertSame(pages[2], tabs.getFragment(tabs.pager!!.currentItem))
    }
}
