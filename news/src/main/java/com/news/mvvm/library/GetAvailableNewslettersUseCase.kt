/*
 * Fetches the catalogue of available newsletters by passing the call straight to the repository
 * and returning its RemoteData wrapper unchanged.
 */
package com.news.mvvm.library

import com.lorrebex.api.data.membership.NewslettersResponse
import com.lorsavan.data.RemoteData

class GetAvailableNewslettersUseCase(private val newslettersRepository: NewslettersRepository) {
    suspend operator fun invoke(): RemoteData<NewslettersResponse> = newslettersRepository.getAvailableNewsletters()
}
