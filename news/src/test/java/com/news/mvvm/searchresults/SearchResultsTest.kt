/*
 * Drives search through the activity's menu in Robolectric. A helper clicks the search item, waits
 * until the content fragment is SearchResults and a SearchView exists in the window, then submits
 * the query and returns the results list. Each test then polls with waitFor until the list or the
 * screen texts reach the expected state, because the results arrive asynchronously.
 */
package com.news.mvvm.searchresults

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.news.NewsLaunch
import com.news.NewsLaunch.content
import com.news.NewsLaunch.texts
import com.news.NewsLaunch.waitFor
import com.news.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Search from the News tab's menu: the served hits, a search without any, then the next page when the list is scrolled to its end. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class SearchResultsTest {

    /**
     * Depth-first search of the view tree: a view is checked before its children, and children in
     * index order. The return inside forEach leaves the whole function at the first match, and
     * null comes back when no view matches.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) (0 until view.childCount).forEach { i -> find(view.getChildAt(i), type)?.let { return it } }
        return null
    }

    private fun searchFromTheNewsMenu(activity: com.news.NewsActivity, query: String): RecyclerView {
        shadowOf(activity).clickMenuItem(R.id.action_search)
        // Both conditions are needed, because the fragment can be in place before the SearchView
        // exists. The !! on the next line relies on the second one.
        waitFor { content(activity) is SearchResults && find(activity.window.decorView, SearchView::class.java) != null }
        // Passing true submits the query and starts the search, rather than only filling in the
        // field.
        find(activity.window.decorView, SearchView::class.java)!!.setQuery(query, true)
        // The list is looked up right after submitting; the tests then poll this same RecyclerView
        // for its items.
        return content(activity)!!.requireView().findViewById(R.id.recycler_view)!!
    }

    @Test
    fun searchShowsTheServedHits() {
        val activity = NewsLaunch.startOnNews()
        val list = searchFromTheNewsMenu(activity, "budget")

        waitFor { "City council approves a leaner budget" in texts(activity) }
        // The query appears upper-cased and in quotes among the screen texts.
        assertTrue("\"BUDGET\"" in texts(activity))
        // A hit's more button shows its icon.
        assertTrue(list.getChildAt(0).findViewById<ImageView>(R.id.more)!!.let(NewsLaunch::showsIcon))
    }

    @Test
    fun aSearchWithoutHitsSaysSoOverTheFront() {
        val activity = NewsLaunch.startOnNews()
        searchFromTheNewsMenu(activity, "xylophone")

        val empty = content(activity)!!.requireView().findViewById<View>(R.id.empty_text)!!
        waitFor { NewsLaunch.onScreen(empty) }
        assertTrue("No stories match your search." in texts(activity))
        assertTrue(NewsLaunch.hidesTheScreenUnder(activity))
    }

    @Test
    fun scrollingToTheEndOfAFullPageLoadsTheNextOne() {
        val activity = NewsLaunch.startOnNews()
        val list = searchFromTheNewsMenu(activity, "the")
        // Ten items count as one full page here. Only then does scrolling to index 9, the last
        // row, have a next page to ask for, and any count above ten shows that it arrived.
        waitFor { list.adapter!!.itemCount == 10 }

        list.smoothScrollToPosition(9)
        waitFor { list.adapter!!.itemCount > 10 }
        // A video's row shows the video icon.
        assertTrue((0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<ImageView>(R.id.icon) }.any { it.isShown && NewsLaunch.showsIcon(it) })
    }
}
