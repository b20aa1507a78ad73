package com.evrerel.view.menu

/**
 * A top-level section; one without children draws its own divider.
 */
class HeaderItem(id: String, name: CharSequence, val hasChildren: Boolean) : MenuItem(id, name)
