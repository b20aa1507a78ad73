/*
 * Hands fetched restrictions to the repository, which applies them using its own stored context.
 */
package com.news.mvvm.authentication.usecase

import android.content.Context
import com.lorrebex.api.EntitlementsClient
import com.news.mvvm.authentication.repository.AuthRepoImpl
import com.news.mvvm.authentication.repository.AuthenticationRepository
import com.news.services.AuthFlow
import com.news.services.locator.ServiceLocator

/**
 * The default repository is built from this context and an AuthFlow bound through ServiceLocator.
 */
class HandleRestrictionsUseCase(
    private val context: Context,
    private val repository: AuthenticationRepository = AuthRepoImpl(context, ServiceLocator.bind(AuthFlow::class.java))
) {
    operator fun invoke(restrictions: EntitlementsClient.Companion.Restrictions) =
        repository.handleRestrictions(restrictions)
}
