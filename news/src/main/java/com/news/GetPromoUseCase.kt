/*
 * Exposes promo loading as a callable object, so callers write useCase(url) and observe the
 * RemoteData-wrapped Promo.
 */
package com.news

import androidx.lifecycle.LiveData

import com.lorrebex.api.data.bs.articles.Promo
import com.lorsavan.data.RemoteData
import com.news.repositories.CmsRepository

/**
 * Passes the promo URL straight to CmsRepository.getPromo.
 */
class GetPromoUseCase(private val cmsRepository: CmsRepository) {

    /**
     * Adds no caching or checks; every URL, even an empty one, reaches the repository unchanged.
     */
    operator fun invoke(url: String): LiveData<RemoteData<Promo>> = cmsRepository.getPromo(url)
}
