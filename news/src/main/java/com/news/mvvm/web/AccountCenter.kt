/*
 * Holds a persistent web page opened with a title and URL. When a Google sign-in succeeds, it
 * calls popBackStackAll and then adds a new AccountCenter built from this fragment's own title and
 * URL arguments.
 */
package com.news.mvvm.web

import androidx.fragment.app.Fragment

import com.lorsavan.extensions.add
import com.lorsavan.extensions.attach
import com.lorsavan.extensions.extract
import com.lorsavan.extensions.popBackStackAll
import com.lorsavan.ui.Arguments
import com.lorsavan.utils.Storage

class AccountCenter : PersistentWeb() {

    override var onGoogleSuccessLoginCallback: () -> Unit = {
        popBackStackAll()

        val title = extract().extractString(PARAMETER_TITLE)
        val url = extract().extractString(PARAMETER_URL)
        add(create(title, url))
    }

    override fun getCookies(storage: Storage, url: String): List<String>? {
        val saved = super.getCookies(storage, url)
        // An empty saved cookie list is returned as null, so callers see no cookies instead of an
        // empty list.
        return if (saved.isNullOrEmpty().not()) saved else null
    }

    companion object {

        @JvmStatic
        fun create(title: String, url: String): Fragment = AccountCenter()
            .attach(Arguments().attach(PARAMETER_TITLE, title).attach(PARAMETER_URL, url))
    }
}
