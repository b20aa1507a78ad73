package com.evrerel.view.nested

import android.view.View

/**
 * A tap on a row of a NestedListView.
 */
interface OnItemClickListener {
    fun onItemClick(parent: NestedListView, view: View, position: Int)
}
