/*
 * Dagger module wiring newsletter use cases from NewslettersRepository and
 * AuthenticationRepository. Listing available newsletters needs only the newsletters repository,
 * while fetching subscriptions and subscribing or unsubscribing also take the authentication
 * repository. GetUserNewslettersUseCase sits on top, combining the available and subscribed use
 * cases with login state and FeatureProviderRepository. All providers are unscoped, so each
 * injection builds new use case objects.
 */
package com.news.di.presentation

import com.news.mvvm.authentication.repository.AuthenticationRepository
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase
import com.news.mvvm.library.GetAvailableNewslettersUseCase
import com.news.mvvm.library.GetSubscribedNewslettersUseCase
import com.news.mvvm.library.GetUserNewslettersUseCase
import com.news.mvvm.library.NewslettersRepository
import com.news.mvvm.library.SubscribeToNewsletterUseCase
import com.news.mvvm.library.UnsubscribeToNewsletterUseCase
import com.news.repositories.FeatureProviderRepository
import dagger.Module
import dagger.Provides

@Module
class NewsletterUseCasesModule {

    @Provides
    fun newslettersUseCase(newslettersRepository: NewslettersRepository): GetAvailableNewslettersUseCase =
        GetAvailableNewslettersUseCase(newslettersRepository = newslettersRepository)

    @Provides
    fun subscribedNewslettersUseCase(
        newslettersRepository: NewslettersRepository,
        authenticationRepository: AuthenticationRepository
    ): GetSubscribedNewslettersUseCase =
        GetSubscribedNewslettersUseCase(newslettersRepository, authenticationRepository)

    /**
     * Composes two use cases from this module with IsLoggedInUseCase; arguments go by position, so
     * the constructor order must stay available, subscribed, logged-in, feature provider.
     */
    @Provides
    fun getUserNewslettersUseCase(
        getAvailableNewslettersUseCase: GetAvailableNewslettersUseCase,
        subscribedNewslettersUseCase: GetSubscribedNewslettersUseCase,
        isLoggedInUseCase: IsLoggedInUseCase,
        featureProviderRepository: FeatureProviderRepository
    ): GetUserNewslettersUseCase =
        GetUserNewslettersUseCase(
            getAvailableNewslettersUseCase,
            subscribedNewslettersUseCase,
            isLoggedInUseCase,
            featureProviderRepository
        )

    /**
     * Subscribe and unsubscribe share the same two dependencies, passed by position with the
     * newsletters repository first.
     */
    @Provides
    fun subscribeToNewsletterUseCase(
        newslettersRepository: NewslettersRepository,
        authenticationRepository: AuthenticationRepository
    ): SubscribeToNewsletterUseCase =
        SubscribeToNewsletterUseCase(
            newslettersRepository,
            authenticationRepository
        )

    @Provides
    fun unsubscribeToNewsletterUseCase(
        newslettersRepository: NewslettersRepository,
        authenticationRepository: AuthenticationRepository
    ): UnsubscribeToNewsletterUseCase =
        UnsubscribeToNewsletterUseCase(
            newslettersRepository,
            authenticationRepository
        )
}
