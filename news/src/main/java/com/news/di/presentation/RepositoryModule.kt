/*
 * Dagger module that supplies the app's repositories. FeatureProviderRepository and CmsRepository
 * are fetched through ServiceLocator; the other repositories are built here around clients set up
 * from ConfigurationService, the injected profile-service configuration, or the application
 * context. FeatureProviderRepository is also an input to the recommendation and profile-service
 * repositories, so Dagger resolves it first through this module. The methods carry no scope
 * annotation, so Dagger calls them again for each injection that needs them.
 */
package com.news.di.presentation

import android.content.Context

import com.lorrebex.api.NewslettersClient
import com.lorrebex.api.ProfileServiceClient
import com.lorrebex.api.RecommenderClient
import com.lorrebex.api.data.configuration.Configuration
import com.news.db.PromoRepository
import com.news.db.PromosDatabase
import com.news.mvvm.authentication.repository.AuthenticationRepository
import com.news.mvvm.library.NewslettersRepository
import com.news.mvvm.library.NewslettersRepositoryImpl
import com.news.mvvm.me.RecommendationsRepository
import com.news.mvvm.stories.services.ProfileServiceEventStorage
import com.news.mvvm.stories.services.ProfileServiceRepository
import com.news.repositories.CmsRepository
import com.news.repositories.FeatureProviderRepository
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
class RepositoryModule {

    /**
     * Hands the lookup to ServiceLocator instead of constructing the repository here.
     */
    @Provides
    fun providesFeaturesProviderRepository(): FeatureProviderRepository =
        ServiceLocator.bind(FeatureProviderRepository::class.java)

    @Provides
    fun providesNewsletterRepository(configurationService: ConfigurationService): NewslettersRepository {
        // The configuration is read each time this method runs, so the client uses whatever
        // configuration the service holds at that moment.
        val newslettersClient = NewslettersClient(configurationService.configuration)
        return NewslettersRepositoryImpl(newslettersClient)
    }

    @Provides
    fun providesCmsRepository(): CmsRepository =
        ServiceLocator.bind(CmsRepository::class.java)

    @Provides
    fun providesPromoRepository(
        @ApplicationContext context: Context
    ): PromoRepository {
        // The DAO comes from the database obtained with the application context, which outlives
        // any single screen.
        val promoDao = PromosDatabase.getInstance(context).promoDao
        return PromoRepository(promoDao)
    }

    @Provides
    fun providesRecommendationRepository(
        @ApplicationContext context: Context,
        configurationService: ConfigurationService,
        featureProviderRepository: FeatureProviderRepository
    ): RecommendationsRepository {
        // The endpoint is null when the configuration has no recommender service, and that null is
        // passed to the client unchanged.
        val recommenderClient = RecommenderClient(
            context = context,
            endPoint = configurationService.configuration.recommenderService?.recommenderEndpoint,
        )
        return RecommendationsRepository(
            recommenderClient = recommenderClient,
            featureProviderRepository = featureProviderRepository
        )
    }

    @Provides
    fun providesProfileServiceRepository(
        @ApplicationContext context: Context,
        featureProviderRepository: FeatureProviderRepository,
        profileServiceConfiguration: Configuration.ProfileService?,
        authenticationRepository: AuthenticationRepository,
        profileServiceEventStorage: ProfileServiceEventStorage
    ): ProfileServiceRepository {
        // The client address is baseEndpoint followed directly by actionsPath, with no separator
        // inserted between them.
        val profileServiceClient = ProfileServiceClient(
            "${profileServiceConfiguration?.baseEndpoint}${profileServiceConfiguration?.actionsPath}"
        )
        // The same nullable configuration is passed on as profileService next to the client built
        // from it.
        return ProfileServiceRepository(
            context = context,
            profileServiceClient = profileServiceClient,
            featureProviderRepository = featureProviderRepository,
            authenticationRepository = authenticationRepository,
            profileServiceEventStorage = profileServiceEventStorage,
            profileService = profileServiceConfiguration
        )
    }

}
