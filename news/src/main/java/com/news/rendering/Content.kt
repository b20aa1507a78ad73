/*
 * Wraps a data value with an integer view type and draws it by handing the data to a given
 * Renderer.
 */
package com.news.rendering

import androidx.fragment.app.Fragment

class Content<T>(
    viewType: Int = 0,
    val data: T,
) {
    val type: Int = viewType

    fun update(fragment: Fragment, renderer: Renderer<T>) {
        renderer.render(fragment, data)
    }

}
