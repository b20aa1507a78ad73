/*
 * Keeps a short most-recently-used list of menu items, persisted in two SharedPreferences files.
 * One file maps each item id to its name, and the other maps the same id to its position. The list
 * loads lazily on first use. addSection moves an item, or appends it, to the end, evicting the
 * oldest when full, and then rewrites both files from the in-memory list.
 */
package com.selrator.content

import android.content.Context

import com.evrerel.view.menu.MenuItem
import com.evrerel.view.menu.RegularItem

class SharedPrefsSectionsRepository(context: Context) : RecentSectionsRepository {

    private val context: Context = context.applicationContext

    private val prefFile = "recent_sections"

    private val orderFile = "recent_sections_order"

    private val items by lazy {
        readItems(context)
    }

    /**
     * Maximum list length, so with A, B and C stored, adding D drops A.
     */
    private var capacity = 3

    /**
     * Every stored preference becomes an item, with its key as the id, in the order kept in
     * orderFile.
     */
    private fun readItems(context: Context): MutableList<MenuItem> {
        val prefs = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE)
        val order = context.getSharedPreferences(orderFile, Context.MODE_PRIVATE)
        val items = ArrayList<MenuItem>()
        // Keys missing from the order file sort as 0, level with the first item, and sortedBy
        // keeps ties in their original order.
        prefs.all.entries.sortedBy { order.getInt(it.key, 0) }.forEach {
            items.add(RegularItem(it.key, it.value.toString()))
        }
        return items
    }

    override fun addSection(section: MenuItem) {

        val sameIndex = items.indexOfFirst {
            it.id == section.id
        }
        // Re-adding an existing id removes its old entry, so it moves to the end without evicting
        // anything. For example, [A,B,C] plus B gives [A,C,B].
        if (sameIndex >= 0) {
            items.removeAt(sameIndex)

        } else if (items.size == capacity) {
            items.removeAt(0)
        }
        items.add(section)

        val editor = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE).edit()
        val orderEditor = context.getSharedPreferences(orderFile, Context.MODE_PRIVATE).edit()
        // Clearing both files before rewriting removes ids that were evicted from the list.
        editor.clear()
        orderEditor.clear()
        items.forEachIndexed { index, it ->
            editor.putString(it.id, it.name.toString())
            orderEditor.putInt(it.id, index)
        }
        editor.apply()
        orderEditor.apply()
    }

    override fun getSections(): List<MenuItem> {
        // Returns the same mutable list that addSection changes, so later additions show through
        // it.
        return items
    }

}
