/*
 * Creates a web authentication fragment from a title and a URL, stored under PARAMETER_TITLE and
 * PARAMETER_URL in a fresh argument set.
 */
package com.news.mvvm.authentication

import androidx.fragment.app.Fragment
import com.lorsavan.extensions.attach
import com.lorsavan.ui.Arguments

/**
 * Open so that WebLoginAndRegistration can inherit this screen and override its back stack
 * handling and credentials.
 */
open class WebLoginLegacyExperience : AuthenticationFragment() {

    companion object {
        /**
         * Carries only title and url; no caller arguments are accepted.
         */
        @JvmStatic
        fun newInstance(title: String, url: String): Fragment =
            WebLoginLegacyExperience()
                .attach(
                    Arguments()
                        .attach(PARAMETER_TITLE, title)
                        .attach(PARAMETER_URL, url)
                )
    }
}
