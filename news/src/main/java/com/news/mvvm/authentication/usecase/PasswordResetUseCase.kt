/*
 * Requests a password reset for the given email and returns the repository's RemoteData of
 * Boolean; the context is used only to build the default repository.
 */
package com.news.mvvm.authentication.usecase

import android.content.Context
import com.lorsavan.data.RemoteData
import com.news.mvvm.authentication.repository.AuthRepoImpl
import com.news.mvvm.authentication.repository.AuthenticationRepository
import com.news.services.AuthFlow
import com.news.services.locator.ServiceLocator

class PasswordResetUseCase(
    private val context: Context,
    private val repository: AuthenticationRepository = AuthRepoImpl(context, ServiceLocator.bind(AuthFlow::class.java))
) {
    suspend operator fun invoke(email: String): RemoteData<Boolean> =
        repository.passwordReset(email)
}
