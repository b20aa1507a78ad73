/*
 * Fetches the signed-in user's newsletter subscriptions, reading the SSO id and token from the
 * authentication repository on every call and passing both to the newsletters repository.
 */
package com.news.mvvm.library

import com.lorrebex.api.data.membership.SubscriptionsResponse
import com.lorsavan.data.RemoteData
import com.news.mvvm.authentication.repository.AuthenticationRepository

class GetSubscribedNewslettersUseCase(
        private val newslettersRepository: NewslettersRepository,
        private val authenticationRepository: AuthenticationRepository) {

    suspend operator fun invoke(): RemoteData<SubscriptionsResponse> = newslettersRepository.getSubscribedNewsletters(
            authenticationRepository.getSSORID(),
            authenticationRepository.getToken())
}
