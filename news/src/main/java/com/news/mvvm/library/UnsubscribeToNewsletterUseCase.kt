/*
 * Unsubscribes a user from one newsletter by passing its id, plus the SSO id and token from
 * authentication, to the newsletters repository.
 */
package com.news.mvvm.library

import com.lorrebex.api.data.membership.RequestResponse
import com.lorsavan.data.RemoteData
import com.news.mvvm.authentication.repository.AuthenticationRepository

class UnsubscribeToNewsletterUseCase(
    private val newslettersRepository: NewslettersRepository,
    private val authenticationRepository: AuthenticationRepository
) {
    /**
     * A null id is forwarded unchecked, and the repository result comes back unchanged.
     */
    suspend operator fun invoke(newsletterId: String?): RemoteData<RequestResponse> =
        newslettersRepository.unsubscribeNewsletter(
                newsletterId,
                authenticationRepository.getSSORID(),
                authenticationRepository.getToken()
            )
}
