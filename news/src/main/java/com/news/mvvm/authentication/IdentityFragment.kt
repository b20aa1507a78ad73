/*
 * Base class for authorization screens. Subclasses must supply a caption and instructions, and may
 * override the social login, action link and transition defaults. The -1 resource IDs and the DONE
 * state apply when a subclass overrides nothing.
 */
package com.news.mvvm.authentication

import com.lorsavan.ui.fragments.BaseFragment
import com.news.NewsApplication

abstract class IdentityFragment : BaseFragment() {
    abstract val caption: String

    abstract val instructions: String?

    open val socialIcon: Int
        get() = -1

    open val socialDescription: Int
        get() = -1

    open val isSocialAvailable: Boolean
        get() = true

    open val actionText: Int
        get() = -1

    open val actionTransitionState: AuthorizationViewModel.Type
        get() = AuthorizationViewModel.Type.DONE

    open fun hasAction(): Boolean {
        return false
    }

    fun obtainString(stringId: Int): String {
        // Strings are read through the application instance rather than the fragment's own
        // context.
        return NewsApplication.instance().getString(stringId)
    }
}
