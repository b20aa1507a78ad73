/*
 * Checks article access through the repository, which AuthRepoImpl maps to AuthFlow's
 * article-access check, and delivers the Boolean result to the callback.
 */
package com.news.mvvm.authentication.usecase

import android.content.Context
import com.news.mvvm.authentication.repository.AuthRepoImpl
import com.news.mvvm.authentication.repository.AuthenticationRepository
import com.news.services.AuthFlow
import com.news.services.locator.ServiceLocator

class HasSubscriptionAsyncUseCase(
    private val context: Context,
    private val repository: AuthenticationRepository = AuthRepoImpl(context, ServiceLocator.bind(AuthFlow::class.java))
) {
    operator fun invoke(callback: (Boolean) -> Unit) = repository.hasSubscriptionAsync(callback)
}
