/*
 * Builds and updates the item list for a personal library screen and reports when that screen
 * becomes visible or hidden. refresh loads five sources at the same time. It keeps only the
 * non-empty results and turns each into renderer data, in the fixed order newsletters, perks,
 * recommendations, recent, saved. The finished list is posted to content.
 * updateRecentOrSavedSection later edits that same posted list for one recent or saved section, so
 * it only does something after refresh has posted a value. onResume and onPause bracket each
 * visible period with trackView and leaveView calls.
 */
package com.news.mvvm.me

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorrebex.api.data.bs.articles.Promo
import com.lorrebex.api.data.bs.modules.Modules
import com.news.R
import com.news.db.PromoEntity
import com.news.db.PromoRepository
import com.news.mvvm.BaseViewModel
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase
import com.news.mvvm.library.GetUserNewslettersUseCase
import com.news.mvvm.library.NewsletterModel
import com.news.mvvm.library.SubscribeToNewsletterUseCase
import com.news.rendering.Content
import com.news.services.prilero.PrileroBroker
import com.news.services.prilero.ViewId
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * refresh casts the qualified featured-section use case to GetSpecificSectionPageUseCase, so the
 * bound implementation must be of that type or the refresh coroutine throws ClassCastException.
 */
class MeViewModel @Inject constructor(
    application: Application,
    private val getUserNewslettersUseCase: GetUserNewslettersUseCase,
    private val subscribeToNewsletterUseCase: SubscribeToNewsletterUseCase,
    private val getUserRecommendationsUseCase: GetUserRecommendationsUseCase,
    @com.news.di.presentation.FeaturedPromosUseCasesModule.FeaturedSectionPageUseCase private val getFeaturedSectionPageUseCase: GetSectionPageUseCase,
    private val isLoggedInUseCase: IsLoggedInUseCase,
    private val promoRepository: PromoRepository,
    private val prileroBroker: PrileroBroker
) : BaseViewModel(application), DefaultLifecycleObserver {
    /**
     * Tags each concurrent result so the later when can cast its untyped second value to the
     * matching type.
     */
    private enum class SupportedItem {
        NEWSLETTERS, PERKS, RECOMMENDATIONS, RECENT, SAVED
    }

    /**
     * Written only from coroutines via postValue; observers get whole lists, and updates edit the
     * list instance already held here.
     */
    private val _content = MutableLiveData<List<Content<*>>>()
    val content: LiveData<List<Content<*>>>
        get() = _content

    /**
     * The same ViewId instance is passed to trackView and leaveView, so each start and end of
     * tracking refer to one view.
     */
    private val viewId =
        ViewId(context.getString(R.string.library_id), context.getString(R.string.my_library_tab))

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Runs on every resume and is paired with leaveView on every pause.
        prileroBroker.trackView(viewId)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        prileroBroker.leaveView(viewId)
    }

    /**
     * The given jobs are joined first, so whatever they do finishes before any source is read;
     * null entries are skipped.
     */
    fun refresh(vararg jobs: Job?) {
        viewModelScope.launch {
            jobs.forEach { it?.join() }
            val content = mutableListOf<Content<*>>()
            val featuredSectionUseCase = getFeaturedSectionPageUseCase as GetSpecificSectionPageUseCase
            // The five loads run concurrently, but awaitAll returns results in list order, so
            // sections appear in this order whatever finishes first. If any load throws, awaitAll
            // throws and no new content is posted.
            listOf(
                async { SupportedItem.NEWSLETTERS to getUserNewslettersUseCase() },
                async { SupportedItem.PERKS to featuredSectionUseCase() },
                async { SupportedItem.RECOMMENDATIONS to getUserRecommendationsUseCase() },
                async { SupportedItem.RECENT to promoRepository.getRecentPromos().asReversed() },
                async { SupportedItem.SAVED to promoRepository.getBookmarkedPromos().asReversed() },
            )
                .awaitAll()
                .forEach {
                    // A null result skips only this pair; the return@forEach does not stop the
                    // loop.
                    if (it.second == null) return@forEach
                    val data = when (it.first) {
                        SupportedItem.NEWSLETTERS -> {
                            // Unchecked cast that relies on the NEWSLETTERS tag being paired with
                            // the newsletters use case result.
                            val newsletters = it.second as List<NewsletterModel>
                            if (newsletters.isEmpty()) {
                                null
                            } else {
                                // Login state is read once here, when the section is built.
                                HorizontalNewslettersRenderer.Data(
                                    newsletters, isLoggedIn = isLoggedInUseCase.invoke()
                                )
                            }
                        }
                        SupportedItem.PERKS -> {
                            // Nullable cast, as is the null check on listModules below.
                            val modules = it.second as Modules?
                            val moduleList = modules?.listModules
                            if (moduleList.isNullOrEmpty()) {
                                null
                            } else {
                                val promoList = mutableListOf<Promo>()
                                // Flattens the results of every module into one list, and modules
                                // with null results add nothing. For example, modules holding 3,
                                // null and 2 promos give 5 promos.
                                moduleList.forEach { module ->
                                    module.results?.toList()?.let { promos -> promoList.addAll(promos) }
                                }
                                if (promoList.isEmpty()) {
                                    null
                                } else {
                                    // specificSection is read after the use case has run inside
                                    // the async above; with no section the title is an empty
                                    // string.
                                    val section = featuredSectionUseCase.specificSection
                                    MeFeaturedPromosRenderer.Data(
                                        promos = promoList, title = section?.displayName ?: ""
                                    )
                                }
                            }
                        }
                        SupportedItem.RECOMMENDATIONS -> {
                            // Non-null cast; a null result has already been skipped above.
                            val modules = it.second as Modules

                            val moduleList = modules.listModules
                            if (moduleList.isNullOrEmpty()) {
                                null
                            } else {
                                // Only the first module's results decide whether the section is
                                // shown, yet the whole Modules object goes to the renderer.
                                val promoList = moduleList.first().results
                                if (promoList.isNullOrEmpty()) {
                                    null
                                } else {
                                    RecommendedForYouRenderer.Data(modules)
                                }
                            }
                        }
                        // Recent and saved share one renderer type; updateRecentOrSavedSection
                        // tells them apart by the typeKey of each section's first promo.
                        SupportedItem.RECENT, SupportedItem.SAVED -> {
                            val promos = it.second as List<PromoEntity>
                            if (promos.isEmpty()) {
                                null
                            } else {
                                MeRecentAndSavedRenderer.Data(
                                    promos = promos
                                )
                            }
                        }
                    }
                    if (data != null) {
                        // Every entry is created with 0 as its first Content argument.
                        content += Content(0, data)
                    }
                }
            // Replaces the previous list entirely, and posts an empty list when no section
            // qualifies.
            _content.postValue(content)
        }
    }

    /**
     * Inserts, replaces or removes the recent or saved section matching the promo's type key
     * directly in the content LiveData instead of running a whole refresh.
     */
    fun updateRecentOrSavedSection(promoEntity: PromoEntity) {
        viewModelScope.launch {
            // Returns without change when nothing has been posted yet. Otherwise it edits the list
            // instance held by content in place.
            val tmpList = _content.value as? MutableList<Content<*>> ?: return@launch

            // A section matches when the typeKey of its first promo equals the promo's typeKey.
            val promosIdx = tmpList.indexOfFirst {
                when (it.data) {
                    is MeRecentAndSavedRenderer.Data -> {
                        it.data.promos?.first()?.typeKey == promoEntity.typeKey
                    }
                    else -> false
                }
            }
            // Not found, so a new section is created holding just this one promo.
            if (promosIdx < 0) {
                // Not in the list, so add it
                val content = Content<Any>(
                    0,
                    MeRecentAndSavedRenderer.Data(
                        promos = listOf(promoEntity)
                    )
                )
                // The recents section is kept ahead of the bookmarks section
                when {
                    // A typeKey matching neither constant adds nothing here, though the list is
                    // still reposted below.
                    promoEntity.typeKey.equals(
                        PromoRepository.PREFERENCE_KEY_NEW_RECENTS, ignoreCase = true
                    ) -> {
                        // Inserting at the saved section's index puts recents directly before it.
                        // For example, with [newsletters, perks, saved], savedIdx is 2, the
                        // recents go to 2 and saved moves to 3.
                        val savedIdx = tmpList.indexOfFirst {
                            when (it.data) {
                                is MeRecentAndSavedRenderer.Data -> {
                                    it.data.promos?.first()?.typeKey == PromoRepository.PREFERENCE_KEY_NEW_BOOKMARKS
                                }
                                else -> false
                            }
                        }
                        if (savedIdx < 0) {
                            tmpList.add(content)
                        } else {
                            tmpList.add(savedIdx, content)
                        }
                    }
                    // Same case-insensitive check as the recents branch, this time against the
                    // bookmarks key.
                    promoEntity.typeKey.equals(
                        PromoRepository.PREFERENCE_KEY_NEW_BOOKMARKS, ignoreCase = true
                    ) -> {
                        // When a recents section exists, saved goes right after it; when it
                        // doesn't, saved goes at the end.
                        val recentIdx = tmpList.indexOfFirst {
                            when (it.data) {
                                is MeRecentAndSavedRenderer.Data -> {
                                    it.data.promos?.first()?.typeKey == PromoRepository.PREFERENCE_KEY_NEW_RECENTS
                                }
                                else -> false
                            }
                        }
                        if (recentIdx < 0) {
                            tmpList.add(content)
                        } else {
                            // For example, with the recents at index 3 the saved section is
                            // inserted at 4.
                            tmpList.add(recentIdx + 1, content)
                        }
                    }
                }
            } else {
                // An existing section is reloaded from the repository for that key and reversed,
                // matching how refresh orders recent and saved promos.
                val promos = promoRepository.getPromos(promoEntity.typeKey)
                val promoList = promos.asReversed()
                if (promoList.isEmpty()) {
                    // A key with no promos left drops its section.
                    tmpList.removeAt(promosIdx)
                } else {
                    tmpList[promosIdx] = Content(
                        0,
                        MeRecentAndSavedRenderer.Data(
                            promos = promoList
                        )
                    )
                }
            }
            // Reposts the same list instance so observers are notified of the in-place edit.
            _content.postValue(tmpList)
        }
    }

    /**
     * The returned Job can be passed to refresh so the reload waits for the subscription to
     * finish.
     */
    fun subscribeToNewsletter(newsletterToSubscribeTo: String) = viewModelScope.launch {
        subscribeToNewsletterUseCase(newsletterToSubscribeTo)
    }
}
