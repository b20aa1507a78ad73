/*
 * Wraps RecyclerView with a SelectableLayoutManager installed at construction and ListView-style
 * helpers for position, selection and item clicks. When a NestedAdapter is set, a DataSetObserver
 * is registered on its BaseAdapter so base changes trigger a full RecyclerView refresh. Each
 * setAdapter call first unregisters the previous observer, so only the current adapter is
 * observed. Focus requests are always refused.
 */
package com.evrerel.view.nested

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import com.evrerel.view.selection.SelectableLayoutManager
import com.evrerel.view.selection.SelectableRecyclerView

/**
 * Implementation of RecyclerView that can accept a listener for clicks on rendered item views
 */

open class NestedListView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : SelectableRecyclerView(context, attrs, defStyleAttr) {
    /**
     * NestedAdapter reads this at bind time, so a listener set later reaches only items bound
     * afterwards.
     */
    var itemClickListener: OnItemClickListener? = null

    /**
     * Undo for the observer registered in setAdapter; null while no NestedAdapter is set.
     */
    private var unregisterBaseObserver: (() -> Unit)? = null

    init {
        val selectableLayoutManager = SelectableLayoutManager(context)
        layoutManager = selectableLayoutManager
    }

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        // Passing null or another adapter also drops the old BaseAdapter's observer.
        unregisterBaseObserver?.invoke()
        unregisterBaseObserver = null
        super.setAdapter(adapter)
        val nestedAdapter: NestedAdapter = adapter as? NestedAdapter ?: return

        val baseAdapter = nestedAdapter.baseAdapter
        val observer = object : DataSetObserver() {
            // The BaseAdapter gives no item ranges, so both callbacks refresh everything.
            override fun onChanged() {
                nestedAdapter.notifyDataSetChanged()
            }

            override fun onInvalidated() {
                nestedAdapter.notifyDataSetChanged()
            }
        }
        baseAdapter.registerDataSetObserver(observer)
        unregisterBaseObserver = { baseAdapter.unregisterDataSetObserver(observer) }
    }

    fun getFirstVisiblePosition(): Int {
        // Throws ClassCastException if the layout manager is not a LinearLayoutManager.
        return (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    fun setSelection(position: Int) {
        scrollToPosition(position)
    }

    /**
     * Never takes focus
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return false
    }
}
