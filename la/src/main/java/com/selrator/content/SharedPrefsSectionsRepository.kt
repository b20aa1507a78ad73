package com.selrator.content

import android.content.Context

import com.evrerel.view.menu.MenuItem
import com.evrerel.view.menu.RegularItem

class SharedPrefsSectionsRepository(context: Context) : RecentSectionsRepository {

    private val context: Context = context.applicationContext

    private val prefFile = "recent_sections"

    private val items by lazy {
        readItems(context)
    }

    private var capacity = 3

    /**
     * Every stored preference becomes an item, with its key as the id.
     */
    private fun readItems(context: Context): MutableList<MenuItem> {
        val prefs = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE)
        val items = ArrayList<MenuItem>()
        prefs.all.forEach {
            items.add(RegularItem(it.key, it.value.toString()))
        }
        return items
    }

    override fun addSection(section: MenuItem) {

        // Re-adding an existing id moves it to the end. Otherwise a full list drops its oldest
        // entry at index 0.
        val sameIndex = items.indexOfFirst {
            it.id == section.id
        }
        if (sameIndex >= 0) {
            items.removeAt(sameIndex)

        } else if (items.size == capacity) {
            items.removeAt(0)
        }
        items.add(section)

        // Clearing first makes the file mirror exactly the current list. Ids are the keys, so each
        // id is stored once.
        val editor = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE).edit()
        editor.clear()
        items.forEach {
            editor.putString(it.id, it.name.toString())
        }
        editor.apply()
    }

    override fun getSections(): List<MenuItem> {
        return items
    }

}
