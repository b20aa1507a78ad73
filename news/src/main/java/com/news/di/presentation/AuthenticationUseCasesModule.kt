/*
 * Dagger module turning the AuthenticationRepository binding into three unscoped use cases for the
 * SSORID, the token and the session id. Each provider builds a new use case per injection, and
 * which repository instance each one receives depends on how AuthenticationRepository is bound in
 * the graph.
 */
package com.news.di.presentation

import com.news.mvvm.authentication.repository.AuthenticationRepository
import com.news.mvvm.authentication.usecase.GetSSORIDUseCase
import com.news.mvvm.authentication.usecase.GetSessionIdUseCase
import com.news.mvvm.authentication.usecase.GetTokenUseCase
import dagger.Module
import dagger.Provides

@Module
class AuthenticationUseCasesModule {

    @Provides
    fun getSSORIdUseCase(authenticationRepository: AuthenticationRepository): GetSSORIDUseCase =
        GetSSORIDUseCase(repository = authenticationRepository)

    @Provides
    fun getTokenUseCase(authenticationRepository: AuthenticationRepository): GetTokenUseCase =
        GetTokenUseCase(repository = authenticationRepository)

    @Provides
    fun getSessionIdUseCase(authenticationRepository: AuthenticationRepository): GetSessionIdUseCase =
        GetSessionIdUseCase(repository = authenticationRepository)
}
