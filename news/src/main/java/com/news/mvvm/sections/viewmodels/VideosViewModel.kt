/*
 * Drives the video section by reusing ModulesViewModel with a use case bound to one section,
 * loading featured videos through GetModulesUseCase, and handling Prilero view tracking. Both
 * refresh and loadFeaturedVideos replace fetchSectionJob, and startPrileroTracking joins whichever
 * job was stored last. Only loadFeaturedVideos sets videoSection, which is the section given to
 * trackView. isTrackingComplete gates leaveView, so a view is left only after it has been tracked.
 */
package com.news.mvvm.sections.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorrebex.api.data.bs.modules.Modules
import com.lorrebex.api.data.configuration.Section
import com.lorsavan.data.RemoteData
import com.news.mvvm.authentication.usecase.HasSubscriptionAsyncUseCase
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase
import com.news.mvvm.cms.usecase.GetModulesUseCase
import com.news.mvvm.me.GetSectionPageUseCase
import com.news.mvvm.me.GetSpecificSectionPageUseCase
import com.news.services.WelredorBroker
import com.news.services.prilero.PrileroBroker
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideosViewModel @Inject constructor(
    @com.news.di.presentation.FeaturedPromosUseCasesModule.VideoSectionPageUseCase val getVideoSectionPageUseCase: GetSectionPageUseCase,
    welredorBroker: WelredorBroker,
    private val getModulesUseCase: GetModulesUseCase,
    isLoggedInUseCase: IsLoggedInUseCase,
    hasSubscriptionAsyncUseCase: HasSubscriptionAsyncUseCase,
    private val prileroBroker: PrileroBroker
) : ModulesViewModel(getVideoSectionPageUseCase, welredorBroker, isLoggedInUseCase, hasSubscriptionAsyncUseCase) {

    /**
     * This stays null until loadFeaturedVideos runs, and in that case trackView receives null.
     */
    private var videoSection: Section? = null
    private val _featuredVideosModules =  MutableLiveData<RemoteData<Modules>>()
    val featuredVideos: LiveData<RemoteData<Modules>> = _featuredVideosModules

    /**
     * Passing null makes the parent use its GetSpecificSectionPageUseCase branch, which loads the
     * bound section.
     */
    fun refresh() {
        super.refresh(null)
    }

    override fun startPrileroTracking() {
        // This is cleared before the launch so that leavePrileroTracking skips leaveView until a
        // viewId exists.
        isTrackingComplete.value = false
        viewModelScope.launch(Dispatchers.IO) {
            // Block and wait for the modules to fetch first before we start tracking
            fetchSectionJob?.join()
            // The stored viewId is what leavePrileroTracking later hands to leaveView.
            viewId = prileroBroker.trackView(videoSection)
            isTrackingComplete.value = true
        }
    }

    override fun leavePrileroTracking() {
        if (isTrackingComplete.value == true) {
            prileroBroker.leaveView(viewId)
        }
    }

    fun loadFeaturedVideos() {
        // Storing this job lets startPrileroTracking wait for the featured load, and it replaces
        // any job that refresh stored earlier.
        fetchSectionJob = viewModelScope.launch {
            // The cast requires the qualified use case to be a GetSpecificSectionPageUseCase;
            // otherwise it throws inside the coroutine.
            videoSection = (getVideoSectionPageUseCase as GetSpecificSectionPageUseCase).specificSection

            videoSection?.let { section ->
                val path = section.listModulesPath
                // This gives an empty list when there is no featured id and a one-element list
                // when there is one.
                val idList = listOfNotNull(section.featuredListModuleId)
                val pageSize = section.pageSize

                // When the path is blank or the page size is missing, nothing is posted and
                // featuredVideos keeps its previous value.
                if (!path.isNullOrBlank() && pageSize != null)
                    _featuredVideosModules.value = getModulesUseCase(null, path, idList, pageSize)
            }
        }
    }
}
