/*
 * Signs in with a Facebook token, passing the use case's context explicitly so the repository uses
 * that context for the flow call.
 */
package com.news.mvvm.authentication.usecase

import android.content.Context
import com.lorsavan.data.RemoteData
import com.news.mvvm.authentication.repository.AuthRepoImpl
import com.news.mvvm.authentication.repository.AuthenticationRepository
import com.news.services.AuthFlow
import com.news.services.locator.ServiceLocator

/**
 * The default repository is wired the same way as in the other use cases: an AuthRepoImpl over a
 * located AuthFlow.
 */
class LoginWithFacebookUseCase(
    private val context: Context,
    private val repository: AuthenticationRepository = AuthRepoImpl(context, ServiceLocator.bind(AuthFlow::class.java))
) {
    suspend operator fun invoke(facebookToken: String): RemoteData<String> =
        repository.loginWithFacebook(context, facebookToken)
}
