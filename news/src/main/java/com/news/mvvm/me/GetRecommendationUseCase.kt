/*
 * Fetches recommendations with the given cookies and unwraps the nested data list, returning null
 * instead of an empty list when there are no items.
 */
package com.news.mvvm.me

import com.lorrebex.api.data.recommender.RecommendationsResponse

class GetRecommendationUseCase(
    private val recommendationsRepository: RecommendationsRepository
) {

    suspend operator fun invoke(
        ssorIdCookie: String?,
        tokenCookie: String?
    ): List<RecommendationsResponse.Data>? {

        val response = recommendationsRepository.getRecommendations(
            ssorIdCookie, tokenCookie
        )

        if (response.data?.data.isNullOrEmpty()) {
            return null
        }

        return response.data?.data
    }
}
