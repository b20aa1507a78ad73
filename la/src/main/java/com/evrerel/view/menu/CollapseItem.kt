package com.evrerel.view.menu

/**
 * The toggle under expanded subsections; a tap hides them and turns it into an ExpandItem.
 */
class CollapseItem(val items: List<MenuItem>) : MenuItem("", "")
