/*
 * Wires a vertical RecyclerView to one MenuAdapter, built from the row layouts and the two
 * category titles, and exposes the adapter's click listener as its own property.
 */
package com.evrerel.view.menu

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import com.evrerel.view.R

/**
 * The sections menu: a list of headers, sections, category titles and expand/collapse toggles.
 */
class HierarchyMenuView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : RecyclerView(context, attrs, defStyle) {

    internal val _adapter = MenuAdapter(context,
            R.layout.menu_header_item, R.layout.menu_category_item,
            R.layout.menu_collapse_item, R.layout.menu_expand_item,
            R.layout.menu_regular_item,
            context.getString(R.string.menu_recent_title), context.getString(R.string.menu_sections_title))

    /**
     * Reads and writes go straight to the adapter, which holds the only reference.
     */
    var sectionClickListener: SectionClickListener?
        get() = _adapter.sectionClickListener
        set(value) {
            _adapter.sectionClickListener = value
        }

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = _adapter
    }
}
