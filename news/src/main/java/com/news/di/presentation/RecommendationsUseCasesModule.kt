/*
 * Dagger module assembling recommendation use cases. GetRecommendationUseCase wraps
 * RecommendationsRepository alone, and GetUserRecommendationsUseCase builds on it together with
 * login state, modules, promos, the SSORID and token use cases and the recommender service
 * settings. Both are unscoped, so each injection creates new instances.
 */
package com.news.di.presentation

import android.content.Context
import com.news.db.PromoRepository
import com.news.mvvm.authentication.usecase.GetSSORIDUseCase
import com.news.mvvm.authentication.usecase.GetTokenUseCase
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase
import com.news.mvvm.cms.usecase.GetModulesUseCase
import com.news.mvvm.me.GetRecommendationUseCase
import com.news.mvvm.me.GetUserRecommendationsUseCase
import com.news.mvvm.me.RecommendationsRepository
import com.news.services.locator.ConfigurationService
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
class RecommendationsUseCasesModule {

    /**
     * Takes ConfigurationService only to read configuration.recommenderService while this provider
     * runs; the use case receives that value, not the service. All nine arguments are passed by
     * position in constructor order.
     */
    @Provides
    fun getUserRecommendationsUseCase(
        @ApplicationContext context: Context,
        getRecommendationUseCase: GetRecommendationUseCase,
        isLoggedInUseCase: IsLoggedInUseCase,
        getModulesUseCase: GetModulesUseCase,
        recommendationsRepository: RecommendationsRepository,
        promoRepository: PromoRepository,
        configurationService: ConfigurationService,
        ssoridUseCase: GetSSORIDUseCase,
        tokenUseCase: GetTokenUseCase
    ): GetUserRecommendationsUseCase =
        GetUserRecommendationsUseCase(
            context,
            getRecommendationUseCase,
            isLoggedInUseCase,
            getModulesUseCase,
            recommendationsRepository,
            promoRepository,
            configurationService.configuration.recommenderService,
            ssoridUseCase,
            tokenUseCase
        )

    @Provides
    fun getRecommendationsUseCase(recommendationsRepository: RecommendationsRepository): GetRecommendationUseCase =
        GetRecommendationUseCase(recommendationsRepository = recommendationsRepository)
}
