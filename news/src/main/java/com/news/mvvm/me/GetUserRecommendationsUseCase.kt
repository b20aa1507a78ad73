/*
 * Builds the recommended-articles module for a logged-in user. It fetches recommendations, turns
 * them into promos, drops any whose link is already among the stored recent reads, caps the id
 * list at the service page size and requests modules for those ids. A hash of the recent-read
 * links is stored so that later calls can tell whether to refresh.
 */
package com.news.mvvm.me

import android.content.Context

import com.lorrebex.api.data.bs.articles.Promo
import com.lorrebex.api.data.bs.modules.Modules
import com.lorrebex.api.data.configuration.Configuration
import com.lorsavan.utils.Storage
import com.news.db.PromoRepository
import com.news.mvvm.authentication.usecase.GetSSORIDUseCase
import com.news.mvvm.authentication.usecase.GetTokenUseCase
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase
import com.news.mvvm.cms.usecase.GetModulesUseCase

class GetUserRecommendationsUseCase(
    private val context: Context,
    private val getRecommendationUseCase: GetRecommendationUseCase,
    private val isLoggedInUseCase: IsLoggedInUseCase,
    private val getModulesUseCase: GetModulesUseCase,
    private val recommendationsRepository: RecommendationsRepository,
    private val promoRepository: PromoRepository,
    private val recommenderService: Configuration.RecommenderService?,
    private val ssoridUseCase: GetSSORIDUseCase,
    private val tokenUseCase: GetTokenUseCase,
) {
    /**
     * Returns null when the service config is missing, the user is logged out, the feature is
     * unavailable, the response is empty or no unread ids remain. A missing listModulesPath or
     * pageSize also returns null from the whole function and skips saving the hash.
     */
    suspend operator fun invoke(): Modules? {
        // This is read before the new hash is saved, so it holds the value written by the previous
        // call.
        val recentReads = Storage.get(context, RECENT_READS_KEY)
        return recommenderService?.takeIf { isLoggedInUseCase() && recommendationsRepository.isRecommenderFeatureAvailable() }?.let { service ->
            getRecommendationUseCase.invoke(ssoridUseCase(), tokenUseCase())?.let { response ->
                response.map {
                    // Entries without attributes become null promos, which mapNotNull drops after
                    // filtering.
                    it?.attributes?.let { attribute ->
                        Promo().apply {
                            id = attribute.cmsId
                            linkUrl = attribute.url
                        }
                    }
                }.ifEmpty { null }?.let { items ->
                    val existingPromos =
                        promoRepository.getPromos(PromoRepository.PREFERENCE_KEY_NEW_RECENTS).map { it.linkUrl }
                    // For example, with pageSize 3 and ids A to E left after filtering, only A, B
                    // and C are sent. Without a pageSize, all ids are kept.
                    items.filterNot {
                        it?.linkUrl in existingPromos
                    }.mapNotNull { it?.id }.let { ids ->
                        service.pageSize?.let { pageSize ->
                            ids.take(pageSize)
                        } ?: ids
                    }.takeIf { it.isNotEmpty() }?.let { ids ->
                        getModulesUseCase(
                            context,
                            service.listModulesPath ?: return null,
                            listOf(ids.joinToString(",")),
                            service.pageSize ?: return null,
                            true,
                            // Refresh only when the stored recent reads differ from the current ones
                            recentReads != existingPromos.hashCode().toString(),
                        ).also {
                            // The save happens only after the modules request returns, so the next
                            // call compares against this list of links.
                            Storage.set(context, RECENT_READS_KEY, existingPromos.hashCode().toString())
                        }.data
                    }
                }
            }
        }
    }

    companion object {
        const val RECENT_READS_KEY = "recentReads"
    }
}
