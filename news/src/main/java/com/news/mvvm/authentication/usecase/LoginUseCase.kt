/*
 * Logs in with email and password through the repository, suspending until it finishes, and
 * returns its RemoteData result.
 */
package com.news.mvvm.authentication.usecase

import android.content.Context
import com.lorsavan.data.RemoteData
import com.news.mvvm.authentication.repository.AuthRepoImpl
import com.news.mvvm.authentication.repository.AuthenticationRepository
import com.news.services.AuthFlow
import com.news.services.locator.ServiceLocator

/**
 * Leaving out the repository builds an AuthRepoImpl from this context and ServiceLocator's
 * AuthFlow.
 */
class LoginUseCase(
    private val context: Context,
    private val repository: AuthenticationRepository = AuthRepoImpl(context, ServiceLocator.bind(AuthFlow::class.java))
) {
    suspend operator fun invoke(email: String, password: String): RemoteData<String> =
        repository.login(email, password)
}
