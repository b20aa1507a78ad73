/*
 * Web login and registration variant of WebLoginLegacyExperience that supplies no stored
 * credentials and asks for the whole back stack to be popped. newInstance stores the title and URL
 * in the arguments, reusing any arguments it is given.
 */
package com.news.mvvm.authentication

import androidx.fragment.app.Fragment
import com.lorsavan.extensions.attach
import com.lorsavan.ui.Arguments

class WebLoginAndRegistration : WebLoginLegacyExperience() {
    override val backStackManagement: Pair<String, Boolean>
        get() = Pair("popBackStackAll", true)
    /**
     * Both credential getters return null, so no username or password is prefilled.
     */
    override fun getUsername(): String? = null
    override fun getPassword(): String? = null

    companion object {
        private const val MEMBERSHIP_USERNAME = "USERNAME_PLACEHOLDER"
        private const val MEMBERSHIP_PASSWORD = "PASSWORD_PLACEHOLDER"

        @JvmStatic
        fun newInstance(title: String, url: String, arguments: Arguments? = null): Fragment =
            WebLoginAndRegistration().attach(
                (arguments ?: Arguments())
                    .attach(PARAMETER_TITLE, title)
                    .attach(PARAMETER_URL, url)
            )
    }
}
