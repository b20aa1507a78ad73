package com.evrerel.view.menu

/**
 * A title over a group of rows (recent sections, all sections); it is not clickable.
 */
class CategoryItem(name: CharSequence) : MenuItem("", name)
