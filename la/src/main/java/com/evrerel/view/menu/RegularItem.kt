/*
 * A plain menu row whose last-item flag decides whether a divider follows.
 */
package com.evrerel.view.menu

class RegularItem (id:String, name:CharSequence) : MenuItem(id,name) {
  internal var isLastItem: Boolean = false
}
