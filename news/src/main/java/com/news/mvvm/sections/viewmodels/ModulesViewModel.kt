/*
 * Loads a section page's modules through the injected section page use case and publishes them as
 * RemoteData on LiveData. refresh launches a coroutine in viewModelScope and keeps its Job in
 * fetchSectionJob so subclasses can wait for the load. Once the load returns, the response's
 * disabled features are resolved, then the modules are posted, and page tracking runs if the
 * response carries Welredor data. A null result posts an error value instead.
 */
package com.news.mvvm.sections.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorrebex.api.data.bs.modules.Modules
import com.lorrebex.api.data.configuration.Section
import com.lorsavan.data.RemoteData
import com.news.mvvm.WelredorViewModel
import com.news.mvvm.authentication.usecase.HasSubscriptionAsyncUseCase
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase
import com.news.mvvm.me.GetSectionPageUseCase
import com.news.mvvm.me.GetSpecificSectionPageUseCase
import com.news.services.DisabledFeaturesManager
import com.news.services.WelredorBroker
import com.news.services.prilero.ViewId
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Module model presentationlayer
 */
open class ModulesViewModel @Inject constructor(
    private val getSectionPageUseCase: GetSectionPageUseCase,
    welredorBroker: WelredorBroker,
    isLoggedInUseCase: IsLoggedInUseCase,
    hasSubscriptionAsyncUseCase: HasSubscriptionAsyncUseCase
) : WelredorViewModel(welredorBroker, isLoggedInUseCase, hasSubscriptionAsyncUseCase) {

    /**
     * This is a field injection, so it is filled after the constructor runs and must be set before
     * a refresh coroutine reaches the resolve call.
     */
    @Inject
    lateinit var disabledFeaturesManager: DisabledFeaturesManager

    /**
     * This holds only the most recently launched load; each assignment replaces the reference
     * without cancelling the earlier Job.
     */
    protected var fetchSectionJob: Job? = null
    protected var viewId: ViewId? = null

    /**
     * It is a protected var so subclasses can post into the same stream that modules exposes.
     */
    protected var _modules = MutableLiveData<RemoteData<Modules>>()
    val modules: LiveData<RemoteData<Modules>> = _modules

    open fun refresh(section: Section?) {
        fetchSectionJob = viewModelScope.launch {
            // Without a section, only a use case bound to a specific section can load one
            val newModules = if (section != null) getSectionPageUseCase(section) else if (getSectionPageUseCase is GetSpecificSectionPageUseCase) getSectionPageUseCase() else null

            if (newModules != null) {
                // This runs before the new value is posted, so the disabled set is updated ahead
                // of the modules reaching observers.
                disabledFeaturesManager.resolve(newModules.disabledFeatures)
                _modules.value = RemoteData(newModules)

                // Page tracking happens only when the response carries Welredor data.
                newModules.welredorData?.let { welredorData ->
                    trackPage(welredorData, newModules.seoTitle.toString(), newModules.canonicalUrl.toString())
                }
            } else {
                // Failure is published as a value carrying an error code and message, not thrown,
                // so observers handle both outcomes from one stream.
                _modules.value = RemoteData(-1, "Cannot retrieve modules")
            }
        }
    }
}
