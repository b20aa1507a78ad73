package com.evrerel.view.menu

/**
 * The toggle for hidden subsections; a tap shows them and turns it into a CollapseItem.
 */
class ExpandItem(val items: List<MenuItem>) : MenuItem("", "")
