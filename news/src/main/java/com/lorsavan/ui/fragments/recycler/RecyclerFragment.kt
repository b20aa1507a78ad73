/*
 * Shows a list of T in a RecyclerView, with subclasses supplying item layouts, holder creation and
 * binding through the private adapter. onViewCreated must run first: it creates the adapter,
 * attaches it and a layout manager to the recycler, and adds scroll listeners for paging and slide
 * direction. The items list is what the adapter reads for count, type and binding. setListItems
 * diffs the old list against the new one and dispatches the changes, and each insert, removal or
 * full change switches between the recycler and an inflated empty view. Fragment pause, resume,
 * detach and destroy are passed to each ViewHolder the recycler currently holds.
 */
package com.lorsavan.ui.fragments.recycler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lorsavan.R
import com.lorsavan.extensions.findView
import com.lorsavan.ui.fragments.BaseFragment
import com.lorsavan.utils.Logger
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * RecyclerFragment is a base class to handle recycler view in simple way.
 * Also it provides interface over swipe down vs swipe up
 * Also it provides event with reached end of scroll
 */
abstract class RecyclerFragment<T : Any, V : ViewHolder> : BaseFragment() {
    /**
     * Null until onViewCreated finds it; every use is null-safe, so earlier calls have no effect
     * on the view.
     */
    protected var recycler: RecyclerView? = null

    var adapter: RecyclerView.Adapter<*>? = null
        private set
    private var emptyLayout: RelativeLayout? = null

    private var onSlideListener: OnSlideListener? = null

    /**
     * The setters replace this reference with the caller's list rather than copying it.
     */
    var items: MutableList<T> = mutableListOf()
        protected set

    private var lazyLoaderListener: LazyLoaderListener? = null
    /**
     * -1 means no empty view is configured, and reflectRecycler then inflates nothing.
     */
    private var emptyViewLayoutId: Int = -1

    /**
     * Throws IndexOutOfBoundsException for a position outside items.
     */
    protected fun getItem(position: Int): T {
        return items[position]
    }

    /**
     * The default of false hides the toolbar, and GONE frees its space.
     */
    protected fun showToolbar(value: Boolean = false) {
        findView<AppBarLayout>(R.id.recyclerToolbar)?.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * call this method to set new list.
     * this has different implementation compared to setItems
     * This function can change size of items.
     * It also resets the lazy loader listener.
     */
    open fun setListItems(items: MutableList<T>, itemViewCacheSize: Int = 0): RecyclerFragment<T, V> {
        // Zero or a negative value keeps the current cache size.
        if (itemViewCacheSize > 0) {
            recycler?.setItemViewCacheSize(itemViewCacheSize)
        }

        // Reset runs on every whole-list swap, so the paging listener starts over for the new
        // list.
        lazyLoaderListener?.reset()

        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(object: DiffUtil.Callback(){
            override fun getOldListSize(): Int {
                return this@RecyclerFragment.items.size
            }

            override fun getNewListSize(): Int {
                return items.size
            }

            // Every old row counts as the same item as every new row, so rows are matched by
            // position alone and areContentsTheSame decides whether a matched row is rebound.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return true
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val old = this@RecyclerFragment.items[oldItemPosition]
                // Content equality uses T.equals.
                return old != null && old.equals(items[newItemPosition])
            }

        })
        // Assigned only after the diff, which needs the old list, and before dispatch, so the
        // adapter reads the new list when notified.
        this.items = items

        // Before onViewCreated there is no adapter, so the list is only stored and is read once
        // the adapter is attached.
        adapter?.let {
            diffResult.dispatchUpdatesTo(it)
        }

        return this
    }

    /**
     * call this method to set new list.
     * this has different implementation compared to setItems
     * only use this method when you are sure that items size will be same. It swaps the current items in recycler view with the new one
     * maintain scroll position
     */
    open fun setItemListInterval(
        items: MutableList<T>,
        itemViewCacheSize: Int = 0,
        startingRefreshIndex: Int = 0
    ) {
        // No diff is run and no insertions or removals are reported. For example, 10 items with
        // startingRefreshIndex 3 give notifyItemRangeChanged(3, 7), so the new list must have the
        // old size.
        this.items = items
        if (itemViewCacheSize > 0) {
            recycler?.setItemViewCacheSize(itemViewCacheSize)
        }
        lazyLoaderListener?.reset()
        // A negative start is clamped to 0.
        val refreshIndex = if (startingRefreshIndex < 0) {
            0
        } else {
            startingRefreshIndex
        }
        adapter?.notifyItemRangeChanged(refreshIndex, items.size - refreshIndex)
    }

    /**
     * Calls refresh() every refreshInterval seconds while the view lifecycle is active.
     * Returns null when no refresh interval is given.
     */
    protected fun refreshPeriodically(refreshInterval: Int?): Job? {
        // A null interval launches nothing and returns null.
        refreshInterval?.let {
            // Runs in the view lifecycle scope, so the loop is cancelled when the view is
            // destroyed. It must be called once a view exists, because viewLifecycleOwner throws
            // otherwise.
            return viewLifecycleOwner.lifecycleScope.launch {
                while (this.isActive) {
                    Logger.d("refreshContentPeriodically")
                    // Waits before each refresh, so an interval of 5 means 5000 ms before the
                    // first refresh() call and between calls.
                    delay((refreshInterval * 1000).toLong())
                    refresh()
                }
            }
        }
        return null
    }

    /**
     * Sets new items via setListItems and scrolls to positionToScroll.
     */
    protected fun setItems(items: MutableList<T>, positionToScroll: Int): RecyclerFragment<T, V> {
        setListItems(items)
        // Scrolls only after setListItems has dispatched the diff.
        recycler?.scrollToPosition(positionToScroll)
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is created each time the view is created.
        adapter = RecyclerViewAdapter()
        // Only full changes, insertions and removals toggle the empty view. Range changes, as sent
        // by setItemListInterval, do not.
        adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {

            override fun onChanged() {
                reflectRecycler()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                reflectRecycler()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                reflectRecycler()
            }

        })

        recycler = findView(R.id.recycler_view)

        recycler?.let {
            it.adapter = adapter
            // Set through the overridable createLayoutManager. GridLayoutManager extends
            // LinearLayoutManager, so a grid also gets the paging listener.
            it.layoutManager = createLayoutManager()

            (it.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

            it.layoutManager?.let { layoutManager ->
                if (layoutManager is LinearLayoutManager) {
                    // Forwards paging events to the overridable hooks; isLoadMoreAvailable returns
                    // false by default, which gives no paging.
                    lazyLoaderListener = object : LazyLoaderListener(layoutManager) {
                        override fun onLoadMore(page: Int) {
                            this@RecyclerFragment.onLoadMoreRequested(page)
                        }

                        override fun isLoadMoreAvailable(page: Int, total: Int): Boolean {
                            return this@RecyclerFragment.isLoadMoreAvailable(page, total)
                        }
                    }

                    recycler?.addOnScrollListener(lazyLoaderListener!!)
                }
            }

            // Fires once per change of direction, not once per scroll event. scrollingUp starts
            // true, so dy values of 5 then 8 give one onSlideDown, and a later dy of -3 gives one
            // onSlideUp.
            recycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                private var scrollingUp = true

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // A dy of 0 changes nothing.
                    if (dy > 0) {
                        if (scrollingUp) {
                            scrollingUp = false
                            onSlideDown()
                        }
                    } else if (dy < 0) {
                        if (!scrollingUp) {
                            scrollingUp = true
                            onSlideUp()
                        }
                    }
                }
            })
        }

        // Optional; without it, reflectRecycler only toggles the recycler.
        emptyLayout = findView(R.id.empty_layout)
    }

    /**
     * Returns null when no listener is set.
     */
    protected fun onSlideUp(): Unit? {
        return onSlideListener?.onSlideUp(this)
    }

    protected fun onSlideDown(): Unit? {
        return onSlideListener?.onSlideDown(this)
    }

    private fun onChangeRecyclerVisibility(isVisible: Boolean) {
        Logger.unused(isVisible)
    }

    /**
     * Maps the view type from getItemViewType, which is 0 by default, to the layout the adapter
     * inflates for a new holder.
     */
    protected abstract fun getItemLayoutId(viewType: Int): Int
    protected open fun getItemViewType(item: T, position: Int) = 0
    protected abstract fun onCreateViewHolder(v: View, viewType: Int): V
    protected abstract fun onBindViewHolder(holder: V, item: T, position: Int)

    /**
     * Reads the fragment's current items on every call, so replacing items before a notification
     * is enough for the adapter to see the new data.
     */
    private inner class RecyclerViewAdapter : RecyclerView.Adapter<V>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): V {
            // Passes false for attachToRoot because RecyclerView adds the item view itself.
            val view: View = layoutInflater.inflate(getItemLayoutId(viewType), parent, false)
            return this@RecyclerFragment.onCreateViewHolder(view, viewType)
        }

        override fun onBindViewHolder(holder: V, position: Int) {
            this@RecyclerFragment.onBindViewHolder(holder, items[position], position)
        }

        // Locks on the adapter instance; the other adapter methods are not synchronized.
        @Synchronized
        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            return this@RecyclerFragment.getItemViewType(items[position], position)
        }

        // Recycling, window detach and window attach are each passed to the holder's hook.
        override fun onViewRecycled(holder: V) {
            holder.onRecycle()
        }

        override fun onViewDetachedFromWindow(holder: V) {
            holder.onDetachedFromWindow()
        }

        override fun onViewAttachedToWindow(holder: V) {
            holder.onAttachedToWindow()
        }
    }

    /**
     * Receives the page number from the paging listener; does nothing by default.
     */
    protected open fun onLoadMoreRequested(page: Int) {

    }

    protected open fun isLoadMoreAvailable(page: Int, total: Int): Boolean {
        return false
    }

    protected open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    fun scrollToTop() {
        recycler?.scrollToPosition(0)
    }

    fun setBottomPadding(resourceId: Int) {
        // The dimension is converted to pixels and truncated. With clipToPadding false, items
        // scroll into the padded area instead of being cut off at it.
        recycler?.setPadding(0, 0, 0, resources.getDimension(resourceId).toInt())
        recycler?.clipToPadding = false
    }

    protected fun setEmptyViewLayoutId(emptyViewLayoutId: Int) {
        this.emptyViewLayoutId = emptyViewLayoutId
    }

    private fun shouldShowEmptyView() = items.size == 0

    /**
     * With items present, it clears and hides the empty layout and shows the recycler. With no
     * items, it hides the recycler and, if both the empty layout and its layout id exist, inflates
     * a fresh empty view into it.
     */
    private fun reflectRecycler() {
        if (shouldShowEmptyView().not()) {
            if (emptyLayout != null) {
                emptyLayout?.removeAllViews()
                emptyLayout?.visibility = View.GONE
            }

            recycler?.let {
                it.visibility = View.VISIBLE
                onChangeRecyclerVisibility(true)
            }
        } else {
            recycler?.let {
                it.visibility = View.GONE
                onChangeRecyclerVisibility(false)
            }

            if (emptyLayout != null && emptyViewLayoutId != -1) {
                // Inflated with no parent, so match-parent layout params are set afterwards.
                val layout: View = LayoutInflater.from(context).inflate(emptyViewLayoutId, null)
                val view = onCreateEmptyView(layout)
                view.layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
                emptyLayout?.addView(view)
                emptyLayout?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Hook for binding or replacing the inflated empty view; it returns the view unchanged by
     * default.
     */
    protected open fun onCreateEmptyView(view: View): View {
        return view
    }

    /**
     * Loops over every adapter position, but findViewHolderForAdapterPosition returns null for
     * rows that are not laid out, so only current holders get onPause.
     */
    override fun onPause() {
        super.onPause()
        adapter?.let {
            for (i in 0 until it.itemCount) {
                (recycler?.findViewHolderForAdapterPosition(i) as ViewHolder?)?.onPause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        adapter?.let {
            for (i in 0 until it.itemCount) {
                (recycler?.findViewHolderForAdapterPosition(i) as ViewHolder?)?.onResume()
            }
        }
    }

    /**
     * Looks holders up by layout position, not adapter position, and passes the fragment's tag.
     */
    override fun onDetach() {
        super.onDetach()
        adapter?.let {
            for (i in 0 until it.itemCount) {
                (recycler?.findViewHolderForLayoutPosition(i) as ViewHolder?)?.onDetached(tag)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter?.let {
            for (i in 0 until it.itemCount) {
                (recycler?.findViewHolderForAdapterPosition(i) as ViewHolder?)?.onDestroy()
            }
        }
    }

    fun setOnSlideListener(onSlideListener: OnSlideListener?) {
        this.onSlideListener = onSlideListener
    }

    interface OnSlideListener {
        fun onSlideUp(recycler: RecyclerFragment<*, *>)
        fun onSlideDown(recycler: RecyclerFragment<*, *>)
    }
}
