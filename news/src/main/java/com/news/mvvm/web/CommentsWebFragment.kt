/*
 * Holds a persistent web page that takes its URL only from the PARAMETER_URL argument set by
 * create, and reports an empty saved cookie list as null.
 */
package com.news.mvvm.web

import androidx.fragment.app.Fragment

import com.lorsavan.extensions.attach
import com.lorsavan.ui.Arguments
import com.lorsavan.utils.Storage

class CommentsWebFragment : PersistentWeb() {

    override fun getCookies(storage: Storage, url: String): List<String>? {
        val saved = super.getCookies(storage, url)
        return if (saved.isNullOrEmpty().not()) saved else null
    }

    override fun getUrl(arguments: Arguments?): String? {
        // Null arguments give a null URL.
        return arguments?.extractString(PARAMETER_URL)
    }

    companion object {

        @JvmStatic
        fun create(url: String): Fragment {
            return CommentsWebFragment().attach(Arguments().attach(PARAMETER_URL, url))
        }
    }
}
