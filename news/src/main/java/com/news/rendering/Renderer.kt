package com.news.rendering

import android.view.View
import androidx.fragment.app.Fragment
import com.lorsavan.ui.fragments.recycler.ViewHolder

/**
 * View holders should extend this class to pass a model argument
 */
abstract class Renderer<T>(view: View) : ViewHolder(view) {
    /**
     * Binds data to this holder; the fragment supplies context and lifecycle.
     */
    abstract fun render(fragment: Fragment, data: T)
}
