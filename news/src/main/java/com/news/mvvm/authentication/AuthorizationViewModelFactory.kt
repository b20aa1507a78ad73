/*
 * Builds AuthorizationViewModel instances, giving each the application and seven use cases. Each
 * use case defaults to one built from the application's base context, so callers can pass their
 * own instead. The factory holds one set of use cases and passes the same instances to every view
 * model it creates. Any other requested class is rejected.
 */
package com.news.mvvm.authentication

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.news.mvvm.authentication.usecase.GetSubscriptionUseCase
import com.news.mvvm.authentication.usecase.HandleRestrictionsUseCase
import com.news.mvvm.authentication.usecase.HasPlayStoreSubscriptionUseCase
import com.news.mvvm.authentication.usecase.LoginUseCase
import com.news.mvvm.authentication.usecase.LoginWithFacebookUseCase
import com.news.mvvm.authentication.usecase.PasswordResetUseCase
import com.news.mvvm.authentication.usecase.RegisterUseCase

class AuthorizationViewModelFactory(
    val application: Application,
    private val loginUseCase: LoginUseCase = LoginUseCase(application.baseContext),
    private val loginWithFacebookUseCase: LoginWithFacebookUseCase = LoginWithFacebookUseCase(
        application.baseContext
    ),
    private val registerUseCase: RegisterUseCase = RegisterUseCase(application.baseContext),
    private val getSubscriptionUseCase: GetSubscriptionUseCase = GetSubscriptionUseCase(application.baseContext),
    private val handleRestrictionsUseCase: HandleRestrictionsUseCase = HandleRestrictionsUseCase(application.baseContext),
    private val hasPlayStoreSubscriptionUseCase: HasPlayStoreSubscriptionUseCase = HasPlayStoreSubscriptionUseCase(application.baseContext),
    private val passwordResetUseCase: PasswordResetUseCase = PasswordResetUseCase(application.baseContext)
) : ViewModelProvider.AndroidViewModelFactory(application) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This is true when modelClass is AuthorizationViewModel itself or one of its supertypes,
        // so the unchecked cast to T below holds.
        if (modelClass.isAssignableFrom(AuthorizationViewModel::class.java)) {
            return AuthorizationViewModel(
                application,
                loginUseCase,
                loginWithFacebookUseCase,
                registerUseCase,
                getSubscriptionUseCase,
                handleRestrictionsUseCase,
                hasPlayStoreSubscriptionUseCase,
                passwordResetUseCase
            ) as T
        }
        // The AndroidViewModelFactory fallback is never reached, so other view model classes fail
        // here instead.
        throw IllegalArgumentException("Unknown viewmodel")
    }
}
