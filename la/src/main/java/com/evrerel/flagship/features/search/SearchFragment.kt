/*
 * Shows search results for one query against a base URL, loading them in pages from the host
 * activity's search manager into a SearchAdapter. The URL and query come from createFragment, or
 * from the saved state in onCreate after recreation. onViewCreated builds the adapter, wires item
 * clicks and load-more, then requests the first page. Each doSearch cancels the search still
 * running, keeps one emission, drops null items and delivers the result on the main thread. The
 * host must implement SearchManagerProvider and ImageLoaderProvider, since both are cast from the
 * activity.
 */
package com.evrerel.flagship.features.search

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.evrerel.flagship.content.search.SearchResult
import com.evrerel.flagship.content.search.SearchResultItem
import com.evrerel.flagship.features.nightmode.NightModeManager
import com.evrerel.view.nested.NestedAdapter
import com.evrerel.view.nested.NestedListView
import com.evrerel.view.nested.OnItemClickListener
import com.lorvalor.android.search.R
import com.lorvalor.android.volley.toolbox.ImageLoaderProvider

import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class SearchFragment : Fragment() {

    companion object {

        private const val DTAG = "SearchFragment"

        const val SEARCH = "Search"
        @JvmField
        val FRAGMENT_TAG: String = SearchFragment::class.java.name + ".fragmentTag"

        private const val BASE_URL = "BaseUrl"
        private const val QUERY_STRING = "QueryString"

        /**
         * Page size: the first request asks for 40 items, and load-more requests are capped at 40.
         */
        const val STEP = 40

        /**
         * Sets the fields directly rather than through arguments, so after recreation they come
         * back only through the onSaveInstanceState and onCreate pair.
         */
        @JvmStatic
        fun createFragment(url: String, query: String): SearchFragment {
            val fragment = SearchFragment()
            fragment.baseUrl = url
            fragment.query = query
            return fragment
        }
    }

    /**
     * Holds the one in-flight search, which doSearch and onDestroyView unsubscribe.
     */
    private var searchSubscription: Subscription? = null
    lateinit var resultsAdapter: SearchAdapter
    private lateinit var nightModeManager: NightModeManager
    private lateinit var baseUrl: String
    lateinit var query: String
    private lateinit var loadingCurtain: View

    /**
     * An empty query sends the no-results message to the adapter without calling the search
     * manager. Callers run after onViewCreated, so resultsAdapter is already set.
     */
    fun doSearch(offset: Long, count: Int) {
        if (TextUtils.isEmpty(query)) {
            val message = context?.resources?.getString(R.string.search_no_results_msg)
            resultsAdapter.onError(message)
            return
        }
        // Cancelling the previous search stops a slower, older response from arriving after a
        // newer one and overwriting it.
        if (searchSubscription != null && !searchSubscription!!.isUnsubscribed) {
            searchSubscription!!.unsubscribe()
        }
        val searchManager = (activity as SearchManagerProvider).searchManager
        // take(1) means that after the first result, onNext and then onCompleted fire. Example:
        // total 10 with items [a, null, b] becomes SearchResult(10, [a, b]), and a null list stays
        // null.
        val observable = searchManager.doSearch(baseUrl, query, offset, count).take(1)
                .map { searchResult ->
                    // drop null entries from the result list
                    val items = searchResult.items
                    var noNulls: List<SearchResultItem>? = null
                    if (items != null) {
                        noNulls = items.filterNotNull()
                    }
                    SearchResult(searchResult.total, noNulls)
                }.observeOn(AndroidSchedulers.mainThread())
        searchSubscription = observable.subscribe(object : Subscriber<SearchResult>() {
            override fun onCompleted() {
                Log.d(DTAG, "search done: \"$query\"")
                resultsAdapter.onComplete()
            }

            // Every failure shows the same network-error string, whatever the exception.
            override fun onError(e: Throwable) {
                Log.e(DTAG, "unable to get search results for query: \"$query\"", e)
                resultsAdapter.onError(resources.getString(R.string.search_network_error_msg))
            }

            override fun onNext(searchResults: SearchResult) {
                resultsAdapter.updateData(searchResults)
            }
        })
    }

    /**
     * Fails fast before super, so the later casts of activity to SearchManagerProvider cannot
     * fail.
     */
    override fun onAttach(context: Context) {
        if (context !is SearchManagerProvider) {
            throw IllegalArgumentException("activity of type " + SearchManagerProvider::class.java.name + " is expected")
        }
        super.onAttach(context)
    }

    /**
     * Reading this before query is set throws, because query is lateinit.
     */
    val queryString: CharSequence
        get() = query

    /**
     * Rebinds all rows after a configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        resultsAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if a saved bundle lacks either key. A fresh instance has no bundle and
        // relies on createFragment.
        if (savedInstanceState != null) {
            baseUrl = savedInstanceState.getString(BASE_URL)!!
            query = savedInstanceState.getString(QUERY_STRING)!!
        }
        nightModeManager = NightModeManager(context!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_search, container, false)
    }

    /**
     * Cancelling here keeps search callbacks from reaching the adapter once the view is gone.
     */
    override fun onDestroyView() {
        if (searchSubscription != null && !searchSubscription!!.isUnsubscribed) {
            searchSubscription!!.unsubscribe()
        }
        searchSubscription = null
        super.onDestroyView()
    }

    /**
     * Hides the curtain passed to onItemClicked, so it is not still showing when the fragment
     * returns.
     */
    override fun onPause() {
        super.onPause()
        if (loadingCurtain.visibility == View.VISIBLE) {
            loadingCurtain.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        val searchManager = (activity as SearchManagerProvider).searchManager
        searchManager.onSearchResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(BASE_URL, baseUrl)
        outState.putString(QUERY_STRING, query)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val resultsView = view.findViewById<NestedListView>(R.id.search_results)
        // The layout must contain this view, because onPause reads loadingCurtain without a null
        // check.
        loadingCurtain = view.findViewById<View>(R.id.loading_curtain)!!
        val imageLoader = (activity as ImageLoaderProvider).imageLoader
        // A new adapter is built each time the view is created, so earlier results are dropped and
        // the first page is fetched again below.
        resultsAdapter = SearchAdapter(context, imageLoader)
        if (resultsView != null) {
            resultsView.itemClickListener = object : OnItemClickListener {
                override fun onItemClick(parent: NestedListView, view: View, position: Int) {
                    val adapter = parent.adapter
                    // Clicks are handled only through a NestedAdapter. An item that is not a
                    // SearchResultItem, or has an empty url, gets a toast instead of navigation.
                    if (adapter !is NestedAdapter) {
                        return
                    }
                    val item = adapter.baseAdapter?.getItem(position)
                    val data = if (item is SearchResultItem) item else null
                    if (data == null || TextUtils.isEmpty(data.url)) {
                        Toast.makeText(activity, "Something went wrong, please try later!", Toast.LENGTH_SHORT).show()
                        return
                    }
                    val searchManager = (activity as SearchManagerProvider).searchManager
                    searchManager.onItemClicked(activity!!, loadingCurtain, data)
                }
            }
            resultsView.setAdapter(NestedAdapter(resultsAdapter))
            val dividerDecoration = DividerDecoration(
                    ContextCompat.getColor(activity!!, R.color.search_divider_color))
            resultsView.addItemDecoration(dividerDecoration)
            // The background is chosen once, at view creation: black in night mode, otherwise the
            // section-front color.
            if (resultsView.getParent() != null && getResources() != null) {
                (resultsView.getParent() as ViewGroup).setBackgroundColor(if (nightModeManager.getImmediateNightModeStatus())
                    ContextCompat.getColor(activity!!, R.color.search_background_black)
                else
                    ContextCompat.getColor(activity!!, R.color.search_section_front_background))
            }
        }
        resultsAdapter.setLoadMore(object : SearchAdapter.LoadMore {
            override fun onLoadMore(offset: Long, count: Int) {
                // A request for 100 items at offset 40 becomes doSearch(40, 40).
                doSearch(offset, Math.min(count, STEP))
            }
        })
        doSearch(0, STEP)
    }
}
