/*
 * Adds slideshow image-selection tracking on top of StoryViewModel: each injected dependency is
 * handed by name, unchanged, to the base constructor, and the one added method reports a screen to
 * Analytics when a slideshow image is chosen. Article loading, login and subscription checks,
 * recommendations and profile-service data go through the use cases and repositories given to the
 * base class.
 */
package com.news.mvvm.stories.viewmodels

import androidx.lifecycle.SavedStateHandle
import com.lorrebex.api.data.bs.article.Image
import com.lorrebex.api.data.bs.article.Story
import com.lorrebex.api.data.configuration.Configuration
import com.news.analytics.Analytics
import com.news.mvvm.authentication.usecase.HasSubscriptionAsyncUseCase
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase
import com.news.mvvm.cms.usecase.GetArticleUseCase
import com.news.mvvm.me.GetUserRecommendationsUseCase
import com.news.mvvm.me.RecommendationsRepository
import com.news.mvvm.stories.services.ProfileServiceRepository
import com.news.mvvm.stories.services.SendDataToProfileServiceUseCase
import com.news.services.WelredorBroker
import com.news.services.prilero.PrileroBroker
import javax.inject.Inject

/**
 * Built through javax.inject; profileService is nullable and is passed on as it is, so an absent
 * configuration entry reaches StoryViewModel as null.
 */
class SlideshowPageViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    welredorBroker: WelredorBroker,
    prileroBroker: PrileroBroker,
    getArticleUseCase: GetArticleUseCase,
    isLoggedInUseCase: IsLoggedInUseCase,
    profileService: Configuration.ProfileService?,
    hasSubscriptionAsyncUseCase: HasSubscriptionAsyncUseCase,
    getUserRecommendationsUseCase: GetUserRecommendationsUseCase,
    recommendationsRepository: RecommendationsRepository,
    sendDataToProfileServiceUseCase: SendDataToProfileServiceUseCase,
    profileServiceRepository: ProfileServiceRepository
) : StoryViewModel(
    savedStateHandle = savedStateHandle,
    welredorBroker = welredorBroker,
    prileroBroker = prileroBroker,
    isLoggedInUseCase = isLoggedInUseCase,
    profileService = profileService,
    hasSubscriptionAsyncUseCase = hasSubscriptionAsyncUseCase,
    getArticleUseCase = getArticleUseCase,
    getUserRecommendationsUseCase = getUserRecommendationsUseCase,
    recommendationsRepository = recommendationsRepository,
    sendDataToProfileServiceUseCase = sendDataToProfileServiceUseCase,
    profileServiceRepository = profileServiceRepository
) {
    fun onImageSelected(story: Story?, image: Image?) {
        // A null story sends nothing, even when an image is given; a non-null story with a null
        // image still sends, with the image passed as null.
        story?.let {
            Analytics.sendScreenFromStory(it, image)
        }
    }
}
