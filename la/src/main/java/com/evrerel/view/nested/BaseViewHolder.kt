package com.evrerel.view.nested

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Holds a row view made by the wrapped BaseAdapter.
 */
class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
