/*
 * Subscribes the user to a newsletter by passing its id, plus the SSO id and token read from the
 * authentication repository, to the newsletters repository. The RemoteData result from that
 * repository is returned unchanged.
 */
package com.news.mvvm.library

import com.lorrebex.api.data.membership.RequestResponse
import com.lorsavan.data.RemoteData
import com.news.mvvm.authentication.repository.AuthenticationRepository

class SubscribeToNewsletterUseCase(
    private val newslettersRepository: NewslettersRepository,
    private val authenticationRepository: AuthenticationRepository
) {

    suspend operator fun invoke(newsletterId: String): RemoteData<RequestResponse> {
        return newslettersRepository.subscribeToNewsletter(
            newsletterId,
            authenticationRepository.getSSORID(),
            authenticationRepository.getToken()
        )
    }
}
