/*
 * Only for a logged-in user, asks the authentication repository for subscription status
 * asynchronously, then launches the profile-service send in the caller's scope with that flag.
 */
package com.news.mvvm.stories.services

import com.news.mvvm.authentication.repository.AuthenticationRepository
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SendDataToProfileServiceUseCase(
    private val isLoggedInUseCase: IsLoggedInUseCase,
    private val profileServiceRepository: ProfileServiceRepository,
    private val authenticationRepository: AuthenticationRepository,
) {

    operator fun invoke(scope: CoroutineScope) {
        if (isLoggedInUseCase.invoke()) {
            authenticationRepository.hasSubscriptionAsync(
                callback = {
                    scope.launch {
                        profileServiceRepository.sendDataToProfileService(it)
                    }
                }
            )
        }
    }
}
