/*
 * Declares a single hook that prepares Google sign-in from screen arguments.
 */
package com.news.mvvm.authentication

import com.lorsavan.ui.Arguments

interface GoogleLoginManager {
    fun prepareGoogleLogin(arguments: Arguments)
}
