/*
 * Backs a headlines screen for one configured section: it builds the section from saved state,
 * requests its page through the parent refresh with the configured page size, and merges user
 * recommendations into the fetched modules. Refresh throttling and scroll position are stored in
 * Storage under keys derived from the section's display name. Recommendation merging reads the
 * parent's _modules, so retrieveUserRecommendations only yields merged data after a section fetch
 * has posted modules. View tracking waits on fetchSectionJob before reporting the section view,
 * and leaving sends only once tracking has finished.
 */
package com.news.mvvm.sections.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorrebex.api.data.bs.articles.Promo
import com.lorrebex.api.data.bs.modules.Modules
import com.lorrebex.api.data.configuration.Section
import com.lorsavan.data.JacksonSerializer
import com.lorsavan.data.RemoteData
import com.lorsavan.utils.CommonUtils
import com.lorsavan.utils.Logger
import com.lorsavan.utils.Storage
import com.news.analytics.Analytics
import com.news.extensions.getArticlesPerPageLimit
import com.news.mvvm.authentication.usecase.HasSubscriptionAsyncUseCase
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase
import com.news.mvvm.me.GetSectionPageUseCase
import com.news.mvvm.me.GetUserRecommendationsUseCase
import com.news.mvvm.me.RecommendationsRepository
import com.news.services.WelredorBroker
import com.news.services.prilero.PrileroBroker
import com.news.services.locator.ConfigurationService
import com.news.utils.Assert
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HeadlinesViewModel @Inject constructor(
    getSectionPageUseCase: GetSectionPageUseCase,
    private val configurationService: ConfigurationService,
    savedStateHandle: SavedStateHandle,
    welredorBroker: WelredorBroker,
    private val prileroBroker: PrileroBroker,
    isLoggedInUseCase: IsLoggedInUseCase,
    hasSubscriptionAsyncUseCase: HasSubscriptionAsyncUseCase,
    private val recommendationsRepository: RecommendationsRepository,
    private val getUserRecommendationsUseCase: GetUserRecommendationsUseCase,
) : ModulesViewModel(getSectionPageUseCase, welredorBroker, isLoggedInUseCase, hasSubscriptionAsyncUseCase) {

    /**
     * Posts RemoteData(null) whenever recommendations are unavailable or cannot be merged, so
     * observers receive a value in every outcome.
     */
    private val _modulesWithRecommendations = MutableLiveData<RemoteData<Modules?>>()
    val modulesWithRecommendations: LiveData<RemoteData<Modules?>> get() = _modulesWithRecommendations


    private var section: Section?
    private val articlesPerPage: Int
    private var audience: String? = null

    companion object {
        const val PARAMETER_SHOW_WEATHER = "show"
        /**
         * Suffix appended to the section name to form the scroll-position storage key.
         */
        const val HEADLINE_SCROLL_INDEX_KEY = "0085d420-a4fa-45bc-bc94-32c5715c9bf4"
    }

    /**
     * Assert fails fast if configuration is absent, and the section must be in saved state as a
     * JSON string under Section's canonical class name, otherwise the !! throws during
     * construction.
     */
    init {
        val configuration = configurationService.configuration
        Assert.notNull(configuration)

        val serializer = JacksonSerializer()
        section = serializer.deserialize(
            savedStateHandle.get<String>(Section::class.java.canonicalName!!)!!,
            Section::class.java
        )
        articlesPerPage = configuration.getArticlesPerPageLimit()
        audience = configuration.ads?.audience
    }

    fun refresh() {
        // apply mutates the section itself, so the page size stays set on it across refreshes.
        super.refresh(section?.apply { pageSize = articlesPerPage })
    }

    /**
     * Allows a refresh when context is null or no stored time exists; otherwise compares elapsed
     * whole seconds with pollingInterval, e.g. stored 100 s ago with interval 60 gives true, 30 s
     * ago gives false. A missing interval counts as 0, so any elapsed second allows a refresh.
     */
    fun canRefresh(context: Context?): Boolean {
        if (context == null) {
            Logger.d("Context is null")
            return true
        }

        if (Storage.has(context, getSectionName())) {
            val calendar = Calendar.getInstance()
            val diff = calendar.timeInMillis - Storage.getLong(context, getSectionName())
            val seconds = TimeUnit.MILLISECONDS.toSeconds(diff)
            Logger.i("Seconds between dates = $seconds")
            val pollingInterval = configurationService.configuration.settings?.pollingInterval ?: 0
            return seconds > pollingInterval
        } else {
            Logger.d("Refresh time of " + getSectionName() + " doesn't exist")
        }

        return true
    }

    /**
     * Uses the bare section name as key, the same key canRefresh reads, so calling this after a
     * refresh starts the throttle window.
     */
    fun storeSectionRefreshTime(context: Context?) {
        if (context != null) {
            Storage.setLong(context, getSectionName(), Date().time)
        } else {
            Logger.d("Cannot store refresh time due null context")
        }
    }

    fun retrieveUserRecommendations() {
        viewModelScope.launch {
            // With the feature off, null is emitted so the observer can fall back to the plain
            // modules.
            if (!recommendationsRepository.isTopNewsRecommenderFeatureAvailable()) {
                _modulesWithRecommendations.postValue(RemoteData(null))
                return@launch
            }

            // An index of -1 reaches the last placement branch and inserts first; a limit of -1
            // means no cap.
            val index = recommendationsRepository.getTopNewsConfiguration()?.index ?: -1
            val limit =
                recommendationsRepository.getTopNewsConfiguration()?.limit ?: -1

            val modulesWithRecommendations = getUserRecommendationsUseCase.invoke()

                val topNewsModule = _modules.value?.data
                // Only the first module of the recommendation response is used.
                val recommendations = modulesWithRecommendations?.listModules?.firstOrNull()?.results ?: emptyList()
                val newPromoList =
                    if (recommendations.isNotEmpty()) {
                        // Gathers link URLs from every module already in the top news data so
                        // recommendations duplicating a shown article are dropped.
                        val existingPromoLinkUrls = mutableListOf<Promo>().apply {
                            topNewsModule?.listModules?.forEach { module ->
                                module.results?.let {
                                    addAll(it)
                                }
                            }
                        }.map {
                            it.linkUrl
                        }

                        recommendations.filter {
                            it.linkUrl !in existingPromoLinkUrls
                        }
                    } else emptyList()

                // The limit applies after deduplication, e.g. 10 recommendations with 3 already
                // shown and limit 5 leaves 5 of the remaining 7.
                val moduleWithRecommendations =
                    modulesWithRecommendations
                        ?.listModules
                        ?.firstOrNull()
                        ?.copy(results = if (limit >= 0) newPromoList.take(limit) else newPromoList)

                if (moduleWithRecommendations == null) {
                    _modulesWithRecommendations.postValue(RemoteData(null))
                    return@launch
                }

                // Placement with 4 existing modules: index 2 inserts at position 2, index 4
                // appends via the first branch, index 7 appends via the second, and 0 or -1 puts
                // it first. If the top news data has no module list, the posted copy has a null
                // list; if no top news data exists yet, null is posted.
                topNewsModule?.let { data ->
                    val list = data.listModules?.toMutableList()
                    val count = list?.size ?: 0

                    if (index in 1..count) {
                        list?.add(index, moduleWithRecommendations)
                    } else if (index > count) {
                        list?.add(moduleWithRecommendations)
                    } else {
                        list?.add(index = 0, moduleWithRecommendations)
                    }

                    _modulesWithRecommendations.postValue(RemoteData(data.copy(listModules = list)))
                } ?: _modulesWithRecommendations.postValue(RemoteData(null))
        }
    }

    fun reportScreen(module: Modules) {
        // Reports the screen for the given module together with this section.
        Analytics.sendScreenFromModule(module, section)
    }

    fun getSectionName(): String {
        // Empty when there is no section or display name, which getStorageKey treats as having no
        // key.
        return section?.displayName ?: ""
    }

    /**
     * Returns null for blank names, so the scroll methods log a warning and skip storage.
     */
    private fun getStorageKey(): String? {
        val name = getSectionName()
        return if(!name.isNullOrBlank() && name.isNotEmpty()) {
            "${name}_$HEADLINE_SCROLL_INDEX_KEY"
        } else {
            null
        }
    }

    // Scroll position
    fun saveScrollIndexPosition(context: Context?, index: Int, storage: Storage = Storage) {
        // A null context does nothing silently, while a missing key logs a warning; the storage
        // parameter defaults to the Storage object and can be replaced by the caller.
        context?.let { c ->
            getStorageKey()?.let { key ->
                Logger.d("Saving scroll position: $key")
                storage.setInt(context = c, key = key, value = index)
            } ?: run {
                Logger.w("Couldn't save scroll index position: Invalid storage key")
            }
        }
    }

    /**
     * Same guards as saving: null context is ignored and a missing key only logs.
     */
    fun removeScrollIndexPosition(context: Context?, storage: Storage = Storage) {
        context?.let { c ->
            getStorageKey()?.let { key ->
                Logger.d("Removing scroll position $key")
                storage.remove(context = c, key = key)
            } ?: run {
                Logger.w("Couldn't remove scroll index position: Invalid storage key")
            }
        }
    }

    /**
     * The stored index is passed to CommonUtils.getValidIndexPosition with the current content
     * size, and every failure path returns 0.
     */
    fun getScrollIndexPosition(context: Context?, currentContentSize: Int, storage: Storage = Storage): Int {
        return if (context != null) {
            getStorageKey()?.let { key ->
                Logger.d("Getting scroll position: $key")
                CommonUtils.getValidIndexPosition(
                    currentSize = currentContentSize,
                    requestedPosition = storage.getInt(context, key)
                )
            } ?: run {
                Logger.w("Couldn't retrieve scroll index position: Invalid storage key")
                0
            }
        } else {
            Logger.w("Couldn't retrieve scroll index position: Context is null")
            0
        }
    }
    // Endof Scroll position

    override fun startPrileroTracking() {
        // Marked incomplete before launching, so leavePrileroTracking skips leaveView until
        // trackView has produced a viewId.
        isTrackingComplete.value = false
        viewModelScope.launch(Dispatchers.IO) {
            // join suspends until a running section fetch ends; with a null job there is no wait.
            fetchSectionJob?.join() // Wait for the modules to be fetched
            viewId = prileroBroker.trackView(section)
            isTrackingComplete.value = true
        }
    }

    override fun leavePrileroTracking() {
        // Sends leaveView only after tracking has completed and viewId has been set for this
        // section.
        if (isTrackingComplete.value!!) {
            prileroBroker.leaveView(viewId)
        }
    }
}
