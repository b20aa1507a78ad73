package com.evrerel.view.nested

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * RecyclerView Adapter that wraps a BaseAdapter and renders each item through it.
 */

class NestedAdapter(@JvmField val baseAdapter: BaseAdapter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var nestedListView: NestedListView? = null

    override fun getItemCount(): Int {
        return baseAdapter.count
    }

    override fun getItemViewType(position: Int): Int {
        return baseAdapter.getItemViewType(position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Attaching to any RecyclerView other than a NestedListView throws ClassCastException; the
        // reference lets bound rows reach its click listener.
        nestedListView = recyclerView as NestedListView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val baseViewHolder = holder as BaseViewHolder
        // The holder's own view is passed as convertView so the BaseAdapter can rebind it in
        // place; the returned view gets the listener. A holder being bound for the first time has no
        // parent yet, so null goes in its place.
        val convertView = baseAdapter.getView(position, baseViewHolder.itemView,
                baseViewHolder.itemView.parent as? ViewGroup)
        val listView = nestedListView
        val clickListener = listView?.itemClickListener
        // The listener is read at bind time, so rows bound while detached or before a listener is
        // set get none.
        if (clickListener != null && listView != null) {
            convertView.setOnClickListener { clickListener.onItemClick(listView, it, position) }
        } else {
            convertView.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Last valid index; with an empty adapter it is -1 and the range below is empty.
        val count = baseAdapter.count - 1
        // first position whose view type matches, or -1 if none does
        var positionForType = -1
        for (position in 0..count) {
            if (viewType == baseAdapter.getItemViewType(position)) {
                positionForType = position
                break
            }
        }
        // No convertView is given, so a fresh view is built; onBindViewHolder later fills in the
        // actual item.
        val view = baseAdapter.getView(positionForType, null, parent)
        return BaseViewHolder(view)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        nestedListView = null
    }
}
