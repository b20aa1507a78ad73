/*
 * Fetches subscription restrictions through the repository and passes the result through
 * unchanged, including a possible null.
 */
package com.news.mvvm.authentication.usecase

import android.content.Context
import com.lorrebex.api.EntitlementsClient
import com.lorsavan.data.RemoteData
import com.news.mvvm.authentication.repository.AuthRepoImpl
import com.news.mvvm.authentication.repository.AuthenticationRepository
import com.news.services.AuthFlow
import com.news.services.locator.ServiceLocator

/**
 * When no repository is passed, each instance builds its own AuthRepoImpl from this context and
 * the AuthFlow returned by ServiceLocator.
 */
class GetSubscriptionUseCase(
    private val context: Context,
    private val repository: AuthenticationRepository = AuthRepoImpl(context, ServiceLocator.bind(AuthFlow::class.java))
) {

    suspend operator fun invoke(): RemoteData<EntitlementsClient.Companion.Restrictions>? =
        repository.getSubscription()
}
