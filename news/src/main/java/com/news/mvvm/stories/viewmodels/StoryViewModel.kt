/*
 * Loads a story from the promo link kept in saved state, publishes it and the user's
 * recommendations through LiveData, and reports what the user does with it. Once a non-HTML story
 * arrives it queues a viewed event with the profile-service repository. The first drag of the
 * article list starts a timer that queues a read event and then sends the queued data. onPause
 * cancels a pending timer and clears the scroll flag, so the next drag starts it again. Prilero
 * view tracking waits for the fetch job, so it always sees the story that fetch produced.
 */
package com.news.mvvm.stories.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import com.lorrebex.api.data.bs.article.BasePojo
import com.lorrebex.api.data.bs.article.HtmlStory
import com.lorrebex.api.data.bs.article.Image
import com.lorrebex.api.data.bs.article.Story
import com.lorrebex.api.data.bs.articles.Promo
import com.lorrebex.api.data.bs.modules.Modules
import com.lorrebex.api.data.configuration.Configuration
import com.lorrebex.api.data.profileservice.ProfileServicePayload
import com.lorsavan.data.JacksonSerializer
import com.lorsavan.data.RemoteData
import com.news.analytics.Analytics
import com.news.mvvm.WelredorViewModel
import com.news.mvvm.authentication.usecase.HasSubscriptionAsyncUseCase
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase
import com.news.mvvm.cms.usecase.GetArticleUseCase
import com.news.mvvm.me.GetUserRecommendationsUseCase
import com.news.mvvm.me.RecommendationsRepository
import com.news.mvvm.stories.services.ProfileServiceRepository
import com.news.mvvm.stories.services.SendDataToProfileServiceUseCase
import com.news.services.DisabledFeaturesManager
import com.news.services.WelredorBroker
import com.news.services.prilero.PrileroBroker
import com.news.services.prilero.ViewId

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class StoryViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    welredorBroker: WelredorBroker,
    private val prileroBroker: PrileroBroker,
    isLoggedInUseCase: IsLoggedInUseCase,
    private val profileService: Configuration.ProfileService?,
    hasSubscriptionAsyncUseCase: HasSubscriptionAsyncUseCase,
    private val getArticleUseCase: GetArticleUseCase,
    private val getUserRecommendationsUseCase: GetUserRecommendationsUseCase,
    private val recommendationsRepository: RecommendationsRepository,
    private val sendDataToProfileServiceUseCase: SendDataToProfileServiceUseCase,
    private val profileServiceRepository: ProfileServiceRepository
) : WelredorViewModel(
    welredorBroker,
    isLoggedInUseCase,
    hasSubscriptionAsyncUseCase
) {
    @Inject
    lateinit var disabledFeaturesManager: DisabledFeaturesManager

    /**
     * Read from saved state as a JSON string stored under Promo's canonical class name, then
     * deserialized with Jackson; it is null when the key or value is missing, and refresh then
     * does nothing.
     */
    private val promo =
        Promo::class.java.canonicalName?.let { savedStateHandle.get<String>(it) }?.let {
            JacksonSerializer().deserialize(
                it,
                Promo::class.java
            )
        }

    /**
     * Kept so startPrileroTracking can join the fetch before reading _story.
     */
    private var fetchArticleJob: Job? = null
    /**
     * Pending read timer; onPause cancels it only while it is still running.
     */
    private var readEventJob: Job? = null

    /**
     * Set from trackView and handed back to leaveView.
     */
    private var viewId: ViewId? = null

    /**
     * Holds whatever RemoteData getArticleUseCase returns, so readers cast its data, as refresh
     * and the read timer do with BasePojo.
     */
    internal val _story = MutableLiveData<RemoteData<*>>()
    val story: LiveData<RemoteData<*>> = _story

    private val _userRecommendations = MutableLiveData<RemoteData<Modules>>()
    val userRecommendations: LiveData<RemoteData<Modules>> = _userRecommendations

    /**
     * Used to determine if the user started scrolling the article so a READ event can be sent
     */
    private var startedScrollingFlag = false

    fun refresh() {
        // Each call launches a new fetch and stores that job in fetchArticleJob. Disabled features
        // are resolved before the story is posted.
        fetchArticleJob = viewModelScope.launch {

            val url = promo?.linkUrl ?: return@launch

            val resource = getArticleUseCase<Story>(url)

            disabledFeaturesManager.resolve(resource.data?.disabledFeatures)

            _story.value = resource

            resource.data?.let { article ->
                article.welredorData?.let {
                    trackPage(it, article.title.toString(), article.canonicalUrl.toString())
                }
                // Send VIEWED event as soon as article is retrieved for non html
                if (article !is HtmlStory) {
                    // The id is read back from _story, which was just set to this same resource.
                    profileServiceRepository.addEvent(
                        ProfileServicePayload.DataItem(
                            "user-action",
                            ProfileServicePayload.Attributes(
                                "VIEWED".lowercase(), (_story.value?.data as BasePojo).id
                            )
                        )
                    )
                }
            }
        }
    }

    fun retrieveUserRecommendations() = viewModelScope.launch {
        // If the story-page recommender is unavailable, RemoteData wrapping null is still posted,
        // so observers always get a value.
        _userRecommendations.value =
            RemoteData(
                if (!recommendationsRepository.isStoryPageRecommenderFeatureAvailable()) null
                else getUserRecommendationsUseCase()
            )
    }

    fun reportScreen(
        story: Story,
        image: Image? = null,
        queryParams: Map<String, String>? = null
    ) {
        Analytics.sendScreenFromStory(story, image, queryParams)
    }

    fun listenAndTrackStoryScrolling(
        recyclerView: RecyclerView
    ) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // startedScrollingFlag lets only the first drag since creation, or since onPause
                // last reset it, start a read timer.
                if (
                    newState == RecyclerView.SCROLL_STATE_DRAGGING &&
                    !startedScrollingFlag
                ) {
                    startedScrollingFlag = true
                    readEventJob = startReadEventThresholdMs()
                }
            }
        })
    }

    private fun startReadEventThresholdMs() = viewModelScope.launch {
        withContext(Dispatchers.Default) {
            // A missing profile-service config or threshold gives a delay of 0, so the read event
            // is queued at once. For example, a threshold of 5000 waits five seconds after the
            // first drag.
            delay(profileService?.readThresholdMs?.toLong() ?: 0)
            profileServiceRepository.addEvent(
                ProfileServicePayload.DataItem(
                    "user-action",
                    ProfileServicePayload.Attributes(
                        "READ".lowercase(), (_story.value?.data as BasePojo).id
                    )
                )
            )
            // Sends what the repository has queued, including the read event added just above.
            sendDataToProfileServiceUseCase(viewModelScope)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // If the timer already finished, the flag stays true and no further read event is started.
        // If it is still pending, it is cancelled and the flag is cleared.
        readEventJob?.apply {
            if (isActive) {
                cancel()
                startedScrollingFlag = false
            }
        }
    }

    override fun startPrileroTracking() {
        // Stays false when the fetched data is missing or is not a Story, so leavePrileroTracking
        // then skips leaveView.
        isTrackingComplete.value = false
        viewModelScope.launch(Dispatchers.IO) {
            // Waits for the latest fetch so _story holds its result; if refresh was never called,
            // this goes on at once.
            fetchArticleJob?.join()

            _story.value?.data?.let {
                (it as? Story)?.let { story ->
                    viewId = prileroBroker.trackView(story)
                    isTrackingComplete.value = true
                }
            }
        }
    }

    override fun leavePrileroTracking() {
        // leaveView runs only after trackView has completed and set viewId.
        if (isTrackingComplete.value == true) {
            prileroBroker.leaveView(viewId)
        }
    }
}
