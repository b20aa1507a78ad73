/*
 * Called with the tapped menu row and a subsection index.
 */
package com.evrerel.view.menu

interface SectionClickListener {
    fun onSectionClick(item: MenuItem, subSectionIndex: Int)
}
