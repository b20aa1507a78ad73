package com.news.legacy.preferences

/**
 * Lets a child screen turn the host's finish-setup button on or off.
 */
interface FinishSetupButtonManager {
    fun onButtonEnabled(isEnabled: Boolean)
}
