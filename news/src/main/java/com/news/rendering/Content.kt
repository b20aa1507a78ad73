package com.news.rendering

import androidx.fragment.app.Fragment

class Content<T>(
    val type: Int,
    val data: T,
) {

    /**
     * Rendering is handed to the given renderer, with data passed unchanged.
     */
    fun update(fragment: Fragment, renderer: Renderer<T>) {
        renderer.render(fragment, data)
    }

}
