/*
 * Builds the newsletter list shown to the user, or returns null when the newsletter feature is off
 * or the catalogue has no data. It loads the catalogue first and converts it to models. For
 * logged-in users only, it then loads their subscriptions, flags the matching models by id and
 * reorders the list so subscribed ones come first.
 */
package com.news.mvvm.library

import com.news.extensions.toNewsletterModelList
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase
import com.news.repositories.FeatureProviderRepository
import com.news.repositories.FeatureProviderRepository.Companion.SupportedFeature.NEWSLETTER

class GetUserNewslettersUseCase(
    private val getAvailableNewslettersUseCase: GetAvailableNewslettersUseCase,
    private val getSubscribedNewslettersUseCase: GetSubscribedNewslettersUseCase,
    private val isLoggedInUseCase: IsLoggedInUseCase,
    private val featureProviderRepository: FeatureProviderRepository,
) {

    private fun isNewsletterFeatureAvailable(): Boolean {
        // A null answer from the repository counts as unavailable.
        return featureProviderRepository.isFeatureAvailable(NEWSLETTER.key) == true
    }

    suspend operator fun invoke(): List<NewsletterModel?>? {
        var newsletters: List<NewsletterModel?>? = null
        when {
            !isNewsletterFeatureAvailable() -> return null
            else -> {
                val availableNewslettersResult = getAvailableNewslettersUseCase.invoke()
                availableNewslettersResult.data?.let { availableNewsletterResponse ->
                    availableNewsletterResponse.data?.let {
                        newsletters = it.toNewsletterModelList()
                        // Guests get the converted catalogue without any subscription lookup.
                        if (!isLoggedInUseCase.invoke()) {
                            return newsletters
                        } else {
                            val subscribedNewslettersResult =
                                getSubscribedNewslettersUseCase.invoke()
                            // If the subscriptions call yields no data, control falls through to
                            // the final null, so the catalogue built above is not returned.
                            subscribedNewslettersResult.data?.let { subscribedNewsletterResponse ->
                                subscribedNewsletterResponse.data?.let { subscribedNewslettersList ->
                                    subscribedNewslettersList.forEach {
                                        // Only the first model with a matching id is flagged, and
                                        // subscription ids that are not in the catalogue are
                                        // ignored.
                                        newsletters?.firstOrNull { newsletter ->
                                            newsletter?.id == it.id
                                        }?.isSubscribed = true
                                    }
                                    // Subscribed newsletters first; the list itself stays complete
                                    return newsletters?.sortedBy { !(it?.isSubscribed ?: true) }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null
    }
}
