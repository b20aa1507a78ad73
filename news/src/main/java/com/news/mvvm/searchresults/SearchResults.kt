/*
 * Shows paged article search results in a recycler list, driven by a search field placed in the
 * options menu. Submitting a query resets the list and counters, raises a generation number and
 * asks the view model for page 1. Each response becomes promo items that are appended, unless a
 * newer query was submitted in the meantime. The base fragment's load-more hook asks for further
 * pages while every earlier page came back full. Searches rely on the model bound in
 * onViewCreated.
 */
package com.news.mvvm.searchresults

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import com.lorrebex.api.data.bs.articles.Articles
import com.lorrebex.api.data.bs.articles.Promo
import com.lorsavan.data.RemoteDataObserver
import com.lorsavan.extensions.bind
import com.lorsavan.extensions.hideKeyboard
import com.lorsavan.extensions.observe
import com.lorsavan.extensions.setTitle
import com.lorsavan.extensions.update
import com.lorsavan.ui.fragments.recycler.RecyclerFragment
import com.lorsavan.utils.Logger
import com.news.R
import com.news.analytics.Analytics
import com.news.databinding.SearchResultsBinding
import com.news.rendering.Content
import com.news.rendering.misc.PromoRenderer
import java.util.ArrayList
import java.util.Locale

/**
 * Search Result fragment
 */
class SearchResults : RecyclerFragment<Content<Promo>, PromoRenderer>() {
    private var binding: SearchResultsBinding? = null
    /**
     * Together with a check that the search item already holds a SearchView, this lets
     * initializeSearch skip rebuilding when the menu is created again.
     */
    private var isMenuInitialized: Boolean = false
    private lateinit var model: SearchResultsModel
    /**
     * Results appended for the current query, reset on submit; with a limit of 20, after page 1
     * returns 20 items, 20 == 1 * 20 allows page 2, while 15 items would stop paging.
     */
    private var loaded: Int = 0
    /**
     * The last submitted query, reused by onLoadMoreRequested for later pages.
     */
    private var query: String? = null
    /**
     * Increases on each submit; responses requested under an earlier value are dropped.
     */
    private var searchGeneration: Int = 0

    override var onCreateMenuAction: ((Menu, MenuInflater) -> Unit)? = { m, _ ->
        initializeSearch(m)
        setTitle(R.string.search_results)
    }

    override fun layoutId(): Int = R.layout.search_results

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SearchResultsBinding.bind(view)
        binding?.let {
            it.emptyText.visibility = View.GONE
            // Pull-to-refresh is disabled; the SwipeRefresh only serves as the progress spinner
            // through showProgress.
            it.articles.swipeRefresh.isEnabled = false
        }
        update("", true)
        model = bind(SearchResultsModel::class.java)
    }

    override fun onBindViewHolder(holder: PromoRenderer, item: Content<Promo>, position: Int) {
        // Both promo types bind the same way; any other type is only logged and the holder is left
        // unbound.
        when (item.type) {
            PromoRenderer.TYPE_PROMO,
            PromoRenderer.TYPE_PROMO_FEATURED -> bindPromo(holder, item.data)
            else -> Logger.w("Unknown type: ${item.type}")
        }
    }

    override fun onCreateViewHolder(v: View, viewType: Int): PromoRenderer = PromoRenderer(v, viewType)

    override fun getItemLayoutId(viewType: Int): Int = when (viewType) {
        PromoRenderer.TYPE_PROMO -> R.layout.promo
        PromoRenderer.TYPE_PROMO_FEATURED -> R.layout.promo_featured
        else -> {
            Logger.w("Unknown view type: $viewType")
            -1
        }
    }

    override fun getItemViewType(item: Content<Promo>, position: Int): Int = item.type

    private fun bindPromo(holder: PromoRenderer, item: Promo) {
        // Tags the rendered promo with the SEARCH analytics category.
        holder.render(this, PromoRenderer.Data(item).setCategory(Analytics.EventName.SEARCH))
    }

    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
    }

    override fun showProgress(show: Boolean) {
        binding?.articles?.swipeRefresh?.isRefreshing = show
    }

    private fun initializeSearch(menu: Menu) {
        // Skips setup when the menu was already initialized and still carries a SearchView.
        if (isMenuInitialized && menu.findItem(R.id.action_search)?.actionView is SearchView) {
            return
        }
        menu.findItem(R.id.action_settings).isVisible = false
        val searchItem = menu.findItem(R.id.action_search)
        // Returns without building anything while the fragment has no context.
        val searchView = context?.let { SearchView(it) } ?: return
        searchItem.actionView = searchView
        val searchManager = (activity ?: return).getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // Keeps the last submitted text so the field can be refilled when it expands or regains
        // focus.
        var querySaved: String? = null

        searchView.setSearchableInfo(
            searchManager.getSearchableInfo(
                requireActivity()
                    .componentName
            )
        )
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                loaded = 0
                // Raising the generation before the new request makes observers of earlier
                // searches ignore their late responses.
                searchGeneration++
                this@SearchResults.query = query
                // Empties the list before page 1 so results of different queries never mix.
                setListItems(ArrayList())
                querySaved = query
                search(query, 1)
                searchView.onActionViewCollapsed()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean = true
        })
        // Set search view open
        searchItem.expandActionView()
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                searchView.setQuery(querySaved, false)
                return true
            }

            // Returning false refuses the collapse, so the search field stays open.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean = false
        })
        searchView.queryHint = getString(R.string.search_hint)
        searchView.onActionViewExpanded()
        searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                searchView.setQuery(querySaved, false)
            }
        }
        isMenuInitialized = true
    }

    private fun search(query: String?, page: Int) {
        query ?: return
        binding?.emptyText?.visibility = View.GONE
        // The title shows the query in quotes and upper case, so "mars" appears as "MARS" in
        // quotes.
        update("\"${query.uppercase(Locale.ROOT)}\"", getString(R.string.search_results), true)
        Logger.i("Searching $query, page is $page")
        // Captured so this request's observer can tell whether a newer submit has replaced it.
        val generation = searchGeneration
        observe(model.search(query, page), object : RemoteDataObserver<Articles>() {
            override fun observeError(code: Int, error: String?) {
                if (generation == searchGeneration) onFailed()
            }
            override fun observeData(data: Articles) {
                if (generation == searchGeneration) onAppend(data)
            }
        })
        showProgress(true)
    }

    /**
     * A null results list yields an empty list, and every article becomes a plain TYPE_PROMO item.
     */
    private fun articles2content(articles: Articles): List<Content<Promo>> {
        val list = ArrayList<Content<Promo>>()
        articles.results?.forEach { list.add(Content(PromoRenderer.TYPE_PROMO, it)) }
        return list
    }

    private fun onFailed() {
        binding?.emptyText?.visibility = View.VISIBLE
        showProgress(false)
    }

    private fun onAppend(articles: Articles) {
        val list = articles2content(articles)
        var position: Int? = null
        // The item count is read before adding, so 20 existing items plus 10 new ones notify an
        // insertion at position 20 with count 10.
        adapter?.itemCount?.let {
            position = it
        }
        items.addAll(list)
        loaded += list.size
        // Without an adapter the items are still stored, but no change is announced.
        position?.let { p ->
            adapter?.notifyItemRangeInserted(p, list.size)
        }
        showProgress(false)
    }

    /**
     * More pages are requested while every page so far came back full (model.limit items each).
     */
    override fun isLoadMoreAvailable(page: Int, total: Int): Boolean = loaded == page * model.limit

    /**
     * Reuses the stored query; nothing is requested before a first submit.
     */
    override fun onLoadMoreRequested(page: Int) {
        Logger.i("Loading page $page for query")
        search(query, page)
    }
}
