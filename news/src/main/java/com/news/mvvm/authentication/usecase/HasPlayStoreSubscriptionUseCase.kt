/*
 * Asks the repository whether a Play Store subscription exists and reports the answer through the
 * given callback rather than as a return value.
 */
package com.news.mvvm.authentication.usecase

import android.content.Context
import com.news.mvvm.authentication.repository.AuthRepoImpl
import com.news.mvvm.authentication.repository.AuthenticationRepository
import com.news.services.AuthFlow
import com.news.services.locator.ServiceLocator

class HasPlayStoreSubscriptionUseCase(
    private val context: Context,
    private val repository: AuthenticationRepository = AuthRepoImpl(context, ServiceLocator.bind(AuthFlow::class.java))
) {
    operator fun invoke(callback: (Boolean) -> Unit) =
        repository.hasPlayStoreSubscription(callback)
}
