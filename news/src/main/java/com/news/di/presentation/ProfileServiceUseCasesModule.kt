/*
 * Dagger module building SendDataToProfileServiceUseCase from login state, the profile service
 * repository and the authentication repository. It is unscoped, so each injection gets a new use
 * case, and arguments go by position, so they must follow the constructor order of
 * IsLoggedInUseCase, ProfileServiceRepository, then AuthenticationRepository.
 */
package com.news.di.presentation

import com.news.mvvm.authentication.repository.AuthenticationRepository
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase
import com.news.mvvm.stories.services.ProfileServiceRepository
import com.news.mvvm.stories.services.SendDataToProfileServiceUseCase
import dagger.Module
import dagger.Provides

@Module
class ProfileServiceUseCasesModule {

    @Provides
    fun providesSendDataToProfileServiceUseCase(
        isLoggedInUseCase: IsLoggedInUseCase,
        profileServiceRepository: ProfileServiceRepository,
        authenticationRepository: AuthenticationRepository
    ): SendDataToProfileServiceUseCase =
        SendDataToProfileServiceUseCase(
            isLoggedInUseCase,
            profileServiceRepository,
            authenticationRepository
        )
}
