package com.evrerel.view.menu

/**
 * A row of the sections menu; id is the section's path.
 */
open class MenuItem(val id: String, val name: CharSequence)
