/*
 * Asks a subclass for the next page when a LinearLayoutManager list is scrolled near its end. The
 * check runs only when the scroll state changes, not on every scroll offset. The loading flag
 * blocks new requests until the item count grows past previousTotal.
 */
package com.lorsavan.ui.fragments.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class LazyLoaderListener(private val mLinearLayoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    private var previousTotal = 0
    private var loading = true
    private var currentPage = 1

    protected abstract fun isLoadMoreAvailable(page: Int, total: Int): Boolean
    protected abstract fun onLoadMore(page: Int)

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val visibleItemCount = recyclerView.childCount
        val totalItemCount = mLinearLayoutManager.itemCount
        val firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition()
        if(isLoadMoreAvailable(currentPage, totalItemCount)) {
            if (loading) {
                // A response that adds no items keeps loading true, so no further page is
                // requested.
                if (totalItemCount > previousTotal) {
                    loading = false
                    previousTotal = totalItemCount
                }
            }
            // Example: 40 items, 10 views, first visible 26 gives 30 <= 31, so page 2 is
            // requested.
            if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + VISIBLE_THRESHOLD) {
                onLoadMore(++currentPage)
                loading = true
            }
        }
    }

    /**
     * With counts cleared, the next scroll first records the new item count, then near the end
     * asks for page 2 again.
     */
    fun reset() {
        loading = true
        previousTotal = 0
        currentPage = 1
    }

    companion object {
        private const val VISIBLE_THRESHOLD = 5
    }
}
