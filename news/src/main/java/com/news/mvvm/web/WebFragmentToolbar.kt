/*
 * Reuses all WebFragment behaviour with the web_toolbar layout; newInstance stores the title and
 * URL under the argument keys that WebFragment reads in initialize.
 */
package com.news.mvvm.web

import androidx.fragment.app.Fragment

import com.lorsavan.extensions.attach
import com.lorsavan.ui.Arguments
import com.news.R

open class WebFragmentToolbar : WebFragment() {

    override fun layoutId(): Int = R.layout.web_toolbar

    companion object {
        fun newInstance(title: String, url: String): Fragment = WebFragmentToolbar().attach(
            Arguments().attach(PARAMETER_TITLE, title)
                .attach(PARAMETER_URL, url)
        )
    }
}
