/*
 * Supplies the library screen with two feature checks: whether featured promos are configured and
 * whether the newsletter feature is enabled.
 */
package com.news.mvvm.library

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrebex.api.data.configuration.Section
import com.news.repositories.FeatureProviderRepository
import com.news.repositories.FeatureProviderRepository.Companion.SupportedFeature.NEWSLETTER
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import javax.inject.Inject

class LibraryModel @Inject constructor(private val featureProviderRepository: FeatureProviderRepository) :
    ViewModel() {
    fun isFeaturedPromosAvailable(): LiveData<Section?> = MutableLiveData<Section?>().apply {
        val featuredPromos = ServiceLocator.bind(ConfigurationService::class.java)?.configuration?.consumerApi
            ?.featuredPromos
        // The section is posted only when it has at least one module, so a missing configuration
        // or an empty module list posts null.
        this.postValue(if (!featuredPromos?.listModules.isNullOrEmpty()) featuredPromos else null)
    }

    /**
     * A null answer from the repository is treated as disabled.
     */
    fun isNewsletterFeatureAvailable() =
        featureProviderRepository.isFeatureAvailable(NEWSLETTER.key) == true

}
