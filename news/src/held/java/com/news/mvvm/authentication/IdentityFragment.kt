package com.news.mvvm.authentication

import com.lorsavan.ui.fragments.BaseFragment
import com.news.NewsApplication

abstract class IdentityFragment : BaseFragment() {
    abstract fun getCaption(): String

    abstract fun getInstructions(): String

    /**
     * -1 stands for no resource. Subclasses with a social option override this.
     */
    open fun getSocialIcon(): Int {
        return -1
    }

    open fun getSocialDescription(): Int {
        return -1
    }

    open fun isSocialAvailable(): Boolean {
        return true
    }

    open fun getActionText(): Int {
        return -1
    }

    open fun getActionTransitionState(): AuthorizationViewModel.Type {
        return AuthorizationViewModel.Type.DONE
    }

    open fun hasAction(): Boolean {
        return false
    }

    fun obtainString(stringId: Int): String {
        // Strings come from the application instance, not the fragment's context.
        return NewsApplication.instance().getString(stringId)
    }
}
