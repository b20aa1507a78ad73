/*
 * Registers a user with email, password and zipcode; AuthRepoImpl adds the isRdpEnabled flag from
 * AdBroker before calling AuthFlow, so callers never supply it.
 */
package com.news.mvvm.authentication.usecase

import android.content.Context
import com.lorsavan.data.RemoteData
import com.news.mvvm.authentication.repository.AuthRepoImpl
import com.news.mvvm.authentication.repository.AuthenticationRepository
import com.news.services.AuthFlow
import com.news.services.locator.ServiceLocator

/**
 * The context only feeds the default AuthRepoImpl construction.
 */
class RegisterUseCase(
    private val context: Context,
    private val repository: AuthenticationRepository = AuthRepoImpl(context, ServiceLocator.bind(AuthFlow::class.java))
) {
    suspend operator fun invoke(email: String, password: String, zipcode: String): RemoteData<String> =
        repository.register(email, password, zipcode)
}
