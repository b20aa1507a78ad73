/*
 * A view model for the featured section page that passes a qualified GetSectionPageUseCase and its
 * other dependencies unchanged to ModulesViewModel. It adds only refresh(), which callers can use
 * without an argument.
 */
package com.news.mvvm.sections.viewmodels

import com.news.mvvm.authentication.usecase.HasSubscriptionAsyncUseCase
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase
import com.news.mvvm.me.GetSectionPageUseCase
import com.news.services.WelredorBroker

import javax.inject.Inject

class FeaturedPromosViewModel @Inject constructor(
        @com.news.di.presentation.FeaturedPromosUseCasesModule.FeaturedSectionPageUseCase val featuredSectionPageUseCase: GetSectionPageUseCase,
        welredorBroker: WelredorBroker,
        isLoggedInUseCase: IsLoggedInUseCase,
        hasSubscriptionAsyncUseCase: HasSubscriptionAsyncUseCase
) : ModulesViewModel(
        featuredSectionPageUseCase,
        welredorBroker,
        isLoggedInUseCase,
        hasSubscriptionAsyncUseCase
) {

    fun refresh() {
        // Delegates with null, and ModulesViewModel decides what a null argument means.
        super.refresh(null)
    }
}
