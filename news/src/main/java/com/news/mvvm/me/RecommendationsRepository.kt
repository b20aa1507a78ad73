/*
 * Wraps a recommender client and a feature provider. It fetches recommendations using optional
 * session cookies. It also reports whether each recommender module is enabled and exposes the top
 * news module's configuration.
 */
package com.news.mvvm.me

import com.lorrebex.api.RecommenderClient
import com.lorrebex.api.data.configuration.Features
import com.lorrebex.api.data.recommender.RecommendationsResponse
import com.lorsavan.data.RemoteData
import com.news.repositories.FeatureProviderRepository
import com.news.repositories.FeatureProviderRepository.Companion.SupportedFeature

class RecommendationsRepository(private val recommenderClient: RecommenderClient, private val featureProviderRepository: FeatureProviderRepository) {

    /**
     * Both cookies are passed through unchanged, including nulls.
     */
    suspend fun getRecommendations(ssorIdCookie: String?, tokenCookie: String?): RemoteData<RecommendationsResponse> =
        recommenderClient.fetchRecommendations(ssorIdCookie, tokenCookie)

    /**
     * The == true comparison makes this false for any provider answer other than true.
     */
    fun isRecommenderFeatureAvailable() =
        featureProviderRepository.isFeatureAvailable(SupportedFeature.RECOMMENDER_MODULE.key) == true

    /**
     * The same check as above, applied to the story page module's key.
     */
    fun isStoryPageRecommenderFeatureAvailable() =
        featureProviderRepository.isFeatureAvailable(SupportedFeature.STORY_PAGE_RECOMMENDER_MODULE.key) == true

    fun isTopNewsRecommenderFeatureAvailable() =
        featureProviderRepository.isFeatureAvailable(SupportedFeature.TOP_NEWS_RECOMMENDER_MODULE.key) == true

    /**
     * Returns null when the provider has no such feature or the feature has no configuration.
     */
    fun getTopNewsConfiguration(): Features.Configuration? =
        featureProviderRepository.getFeature(SupportedFeature.TOP_NEWS_RECOMMENDER_MODULE.key)?.configuration
}
