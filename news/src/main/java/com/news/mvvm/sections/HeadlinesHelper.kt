/*
 * Turns a section front's modules into the ordered list of Content rows that the renderers draw,
 * and hands that list to a callback once the ad and subscription checks have answered.
 * modules2data waits on three nested asynchronous checks. It then walks the modules in order,
 * adding an optional weather row, a title row, rows chosen by the module's template, and after
 * each module either the newsletter or an ad slot. The private add helpers each append one or two
 * entries to the same mutable list, so the order of calls is the order on screen.
 * getPromosContentFromModules is a separate, flat path that keeps only linked promos.
 */
package com.news.mvvm.sections

import com.lorrebex.api.NewslettersClient
import com.lorrebex.api.data.ads.AdTargeting
import com.lorrebex.api.data.bs.article.blocks.NewsletterModule
import com.lorrebex.api.data.bs.article.blocks.VideoSource
import com.lorrebex.api.data.bs.articles.Promo
import com.lorrebex.api.data.bs.modules.Module
import com.lorrebex.api.data.configuration.Configuration
import com.lorsavan.utils.Logger
import com.news.analytics.Analytics
import com.news.extensions.getArticlesPerPageLimit
import com.news.extensions.hasValidPromoVideo
import com.news.extensions.hasValidTimelineSettings
import com.news.extensions.hasValidTopStoriesVideo
import com.news.extensions.isSpotlight
import com.news.extensions.isVerticalVideo
import com.news.rendering.Content
import com.news.rendering.blocks.CarouselListModuleRenderer
import com.news.rendering.blocks.VerticalVideoCarouselRenderer
import com.news.rendering.content.AdBlock
import com.news.rendering.content.NewsletterDelegate
import com.news.rendering.misc.HeadlineStoryStreamTimelineRenderer
import com.news.rendering.misc.PromoRenderer
import com.news.rendering.misc.WeatherHolder
import com.news.services.AuthFlow
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import com.news.utils.Utils

/**
 * Each dependency defaults to a lookup through ServiceLocator, and passing one in replaces that
 * lookup; the newsletter client is built from whichever configuration is given.
 */
class HeadlinesHelper(
    private val configuration: Configuration = ServiceLocator.bind(ConfigurationService::class.java).configuration,
    private val newslettersClient: NewslettersClient = NewslettersClient(configuration),
    private val authentication: AuthFlow = ServiceLocator.bind(AuthFlow::class.java)
) {
    /**
     * Read once at construction, so later changes to the configuration's ad settings do not reach
     * this instance; a null prefix means modules2data adds no ad rows.
     */
    private var adUnitPrefix = configuration.ads?.adManager?.adUnitPrefix
    /**
     * Passed to Utils.isAdsRequired and otherwise only logged.
     */
    private var audience = configuration.ads?.audience
    private val articlesPerPage = configuration.getArticlesPerPageLimit()

    /**
     * Builds the section front asynchronously: contentCallback is invoked once, from inside the
     * innermost access callback, after the ads check and both access checks have answered. It also
     * writes mainDisplayName on the Module objects passed in.
     */
    fun modules2data(
        adTargeting: AdTargeting?,
        listModules: List<Module>,
        newsletterModule: NewsletterModule?,
        adUnitId: String,
        showWeather: Boolean,
        contentCallback: (content: List<Content<*>>) -> Unit
    ) {
        // The ad rows need the ads decision and both access flags, so all three are gathered
        // before the list is built; the list itself is then built synchronously.
        Utils.isAdsRequired(audience, authentication) { isAdsRequired ->
            authentication.hasArticleAccessAsync { hasArticleAccess ->
                authentication.hasENewspaperAccessAsync { hasENewspaperAccess ->
                    val timing = Logger.Timing("Parsing items")

                    // Everything below appends to this one list, so append order is display order.
                    val contentsList = mutableListOf<Content<*>>()

                    // When weather is requested, it is always the first row.
                    if (showWeather) {
                        contentsList.add(
                            Content(
                                data = WeatherHolder.Weather(configuration)
                            )
                        )
                    }

                    // Only the most recent container whose title was used is remembered. Example:
                    // A and B in container c1, C in c2, D in c1 again; A gets c1's title, B gets
                    // none, C gets c2's, and D gets c1's again because the remembered id is now
                    // c2.
                    var lastContainerIdUsed: String? = null
                    // Counts only the ads actually added across the page; because it is
                    // pre-incremented, the first ad gets position 1, and modules without an ad do
                    // not use up a number.
                    var adPosition = 0
                    listModules.forEachIndexed { moduleIndex, module ->
                        if (module.results?.isNotEmpty() == true) {
                            // Resets the caller's Module title on every call, before the container
                            // rule may fill it.
                            module.mainDisplayName = module.displayName

                            // A module without a title inside a container module shows the container's title,
                            // but only for the first module of that container
                            if (module.mainDisplayName == null &&
                                module.parentContext?.view.equals(
                                    PARENT_CONTEXT_CONTAINER_MODEL_VIEW, ignoreCase = true
                                )
                            ) {
                                module.parentContext?.apply {
                                    if (!displayName.isNullOrBlank()) {
                                        // This container has not been used yet
                                        if (this.id != lastContainerIdUsed) {
                                            lastContainerIdUsed = this.id
                                            module.mainDisplayName = this.displayName
                                        }
                                    }
                                }
                            }
                            // A blank title produces no header row, but the module's promos are
                            // still rendered below.
                            if (module.mainDisplayName.isNullOrBlank()) {
                                Logger.d("Module has empty title.")
                            } else {
                                contentsList.add(Content(data = module))
                            }

                            when {
                                //Horizontal carousel
                                TemplateValidator.getTemplateType(module.template) == TemplateValidator.SupportedTemplates.ImageCarousel -> {
                                    // The template is matched by substring through
                                    // TemplateValidator. A null or unrecognised template, or any
                                    // other supported template such as SpotlightPromo, falls
                                    // through to the default promo list.
                                    Logger.d("Horizontal Carousel present: ${module.displayName}")
                                    contentsList.add(
                                        Content(
                                            data = CarouselListModuleRenderer.Data(
                                                module
                                            )
                                        )
                                    )
                                }
                                // Top Stories
                                TemplateValidator.getTemplateType(module.template) == TemplateValidator.SupportedTemplates.TopStories -> {
                                    Logger.d("Top stories present: ${module.displayName}")
                                    // Top stories are sized by their index instead of following
                                    // the default branch's featured and timeline rules.
                                    addTopStoriesPromos(contentsList, module.results!!)
                                }
                                // Vertical video carousel
                                TemplateValidator.getTemplateType(module.template) == TemplateValidator.SupportedTemplates.VerticalVideoCarousel -> {
                                    Logger.d("Vertical video carousel present: ${module.displayName}")
                                    contentsList.add(
                                        Content(data = VerticalVideoCarouselRenderer.Data(module))
                                    )
                                }
                                // Default
                                else -> {
                                    // showTimeline can be true only for the first promo, so this
                                    // branch opens at most one timeline per module.
                                    module.results!!.forEachIndexed { promoIndex, promo ->
                                        val showTimeline =
                                            promoIndex == 0 && promo.hasValidTimelineSettings()

                                        // Promos without a link are skipped
                                        if (!promo.linkUrl.isNullOrBlank()) {
                                            // Spotlight is tested before video, so a spotlight
                                            // promo that also has a valid video renders as a
                                            // spotlight card.
                                            when {
                                                // Spotlight
                                                promo.isSpotlight() -> {
                                                    addSpotlightPromo(
                                                        contentsList,
                                                        promo
                                                    )
                                                }
                                                // Video player
                                                promo.hasValidPromoVideo() -> {
                                                    addVideoPromo(
                                                        contentsList,
                                                        showTimeline,
                                                        promo
                                                    )
                                                }
                                                // Promo WITHOUT video player
                                                else -> {
                                                    // The first promo becomes featured unless it opened
                                                    // a timeline, and every later promo uses view type
                                                    // 0. If the first promo has no link it is skipped,
                                                    // and the next promo still gets type 0, so that
                                                    // module has no featured row.
                                                    addRegularPromo(
                                                        contentsList,
                                                        showTimeline,
                                                        promo,
                                                        if (promoIndex == 0 && !showTimeline) PromoRenderer.TYPE_PROMO_FEATURED else 0
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Display Newsletter after the module at NEWSLETTER_POSITION
                            if (moduleIndex == NEWSLETTER_POSITION && newsletterModule != null) {
                                // The newsletter takes the slot after the module at index 2, in
                                // place of an ad, so that module gets no ad even when ads are
                                // required.
                                contentsList.add(
                                    Content(
                                        PromoRenderer.TYPE_NEWSLETTER,
                                        NewsletterDelegate(
                                            newslettersClient, authentication, newsletterModule, false
                                        )
                                    )
                                )
                            } else {
                                if (isAdsRequired) {
                                    Logger.d("Ads are required for $audience")
                                    // An ad needs more than AD_FREE_PROMOS_PER_MODULE_MAX promos,
                                    // so a module of 6 gets one and a module of 5 does not. The ad
                                    // unit is the configured prefix followed by adUnitId.
                                    if (module.results!!.size > AD_FREE_PROMOS_PER_MODULE_MAX && adUnitPrefix != null) {
                                        // For targeting, the user counts as subscribed when either
                                        // article or e-newspaper access was granted.
                                        contentsList.add(
                                            Content(
                                                viewType = PromoRenderer.TYPE_AD,
                                                data = AdBlock(
                                                    adUnitPrefix + adUnitId,
                                                    AdBlock.Targeting().setAdTargeting(adTargeting)
                                                        .setPageType("sectionfront")
                                                        .setPosition(++adPosition)
                                                        .setIsSubscribed(
                                                            hasArticleAccess || hasENewspaperAccess
                                                        )
                                                )
                                            )
                                        )
                                    } else {
                                        Logger.d("Invalid ad unit ID or less than 5 stories in the module.")
                                    }
                                } else {
                                    Logger.d("Ads are not required for $audience")
                                }
                            }
                        } else {
                            Logger.d("Skipping module.")
                        }
                    }
                    // Logs the parsing time, measured from when timing was created after the async
                    // checks.
                    Logger.d(timing)
                    contentCallback(contentsList)
                }
            }
        }
    }

    /**
     * Sizes top stories by position: indexes 0–3 are large (or a video or timeline entry when the
     * promo qualifies), 4–7 use the regular promo type, and 8 onward are small. Example with 10
     * plain promos: 4 large, 4 regular, 2 small. Video or timeline settings on a promo past index
     * 3 have no effect here.
     */
    private fun addTopStoriesPromos(objects: MutableList<Content<*>>, promos: List<Promo>) {
        promos.forEachIndexed { index, promo ->
            if (promo.hasValidTopStoriesVideo() && index in TOP_STORIES_LARGE_PROMO_RANGE) {
                // templateConfig is read only for this log line.
                val templateConfig = promo.video?.first()?.templateConfig
                Logger.d("TemplateConfig: $templateConfig")

                addVideoPromoToTopStories(objects, promo)
            } else if (promo.hasValidTimelineSettings() && index in TOP_STORIES_LARGE_PROMO_RANGE) {
                objects.add(
                    Content(
                        data = HeadlineStoryStreamTimelineRenderer.StoryStreamData(promo)
                            .setCategory(Analytics.EventName.BOTTOM_MENU)
                    )
                )
            } else {
                val contentType = when {
                    index in TOP_STORIES_LARGE_PROMO_RANGE -> {
                        PromoRenderer.TYPE_TOP_STORIES_LARGE_PROMO
                    }

                    index in TOP_STORIES_MEDIUM_PROMO_RANGE -> {
                        PromoRenderer.TYPE_PROMO
                    }

                    else -> {
                        PromoRenderer.TYPE_TOP_STORIES_PROMO_SMALL
                    }
                }

                objects.add(
                    Content(
                        viewType = contentType,
                        data = PromoRenderer.Data(promo).setCategory(Analytics.EventName.BOTTOM_MENU)
                    )
                )
            }
        }
    }

    private fun addSpotlightPromo(
        objects: MutableList<Content<*>>,
        promo: Promo
    ) {
        // Spotlight cards set no view type, so they use Content's default.
        objects.add(
            Content(
                data = PromoRenderer.Data(promo).setCategory(Analytics.EventName.BOTTOM_MENU)
            )
        )
    }

    /**
     * Adds a promo to section front.
     *
     * @param promo  promo to be added
     * @param type   promo view type
     * @param isTimeline If enabled, render the PromoRenderers as part of timeline
     */
    private fun addRegularPromo(
        objects: MutableList<Content<*>>,
        isTimeline: Boolean,
        promo: Promo,
        type: Int
    ) {
        // The given type is applied in both forms; from modules2data, a timeline entry always
        // arrives with type 0.
        objects.add(
            Content(
                viewType = type,
                data = if (isTimeline) {
                    HeadlineStoryStreamTimelineRenderer.StoryStreamData(promo)
                        .setCategory(Analytics.EventName.BOTTOM_MENU)
                } else {
                    PromoRenderer.Data(promo).setCategory(Analytics.EventName.BOTTOM_MENU)
                }
            )
        )
    }

    /**
     * Adds a top-stories video card followed by a player entry built from the first video; if the
     * promo has no video, only the card is added.
     */
    private fun addVideoPromoToTopStories(
        objects: MutableList<Content<*>>,
        promo: Promo
    ) {
        // First add promo
        objects.add(
            Content(
                viewType = PromoRenderer.TYPE_TOP_STORIES_VIDEO,
                data = PromoRenderer.Data(promo).setCategory(Analytics.EventName.BOTTOM_MENU)
            )
        )

        // Then add "media" (video)
        promo.video?.firstOrNull()?.let { video ->
            objects.add(
                Content(
                    data = video.clone().apply {

                        // Verticality comes from the original provider's ratio, read before the
                        // provider ratio is rewritten below.
                        isVerticalVideo = video.videoProvider?.aspectRatio?.contains("9:16") == true

                        relatedPromo = (promo.clone()).apply {
                            // Do not allow any timeline template
                            timelineSettings = null
                        }
                        videoSource = VideoSource.Section
                        // Examples: a lead promo with "9:16" keeps "9:16", a lead promo with "4:3"
                        // gets "16:9", and a non-lead promo with "9:16" gets "16:9" while
                        // isVerticalVideo above stays true. If the provider is null, no ratio is
                        // set.
                        videoProvider = video.clone().videoProvider?.apply {
                            // Only a lead promo keeps a 9:16 aspect ratio, everything else uses 16:9
                            aspectRatio =
                                if (promo.templateConfig?.isLeadPromo == true) //"isLeadPromo": true Specifies if the promo is the lead content of the page
                                    if (video.videoProvider?.aspectRatio?.contains("9:16") == true) {
                                        video.videoProvider?.aspectRatio
                                    } else {
                                        "16:9"
                                    }
                                else "16:9"
                        }
                    }
                )
            )
        }
    }

    /**
     * Same card-then-player pair as the top-stories variant, but verticality comes from the promo,
     * and the provider's aspect ratio is left as given.
     */
    private fun addVideoPromo(
        objects: MutableList<Content<*>>,
        showTimeline: Boolean,
        promo: Promo
    ) {
        // First add promo
        objects.add(
            Content(
                viewType = PromoRenderer.TYPE_VIDEO,
                data = PromoRenderer.Data(promo).setCategory(Analytics.EventName.BOTTOM_MENU)
            )
        )

        // Then add "media" (video)
        promo.video?.firstOrNull()?.let { video ->
            objects.add(
                Content(
                    data = video.clone().apply {
                        isVerticalVideo = promo.isVerticalVideo()

                        relatedPromo = (promo.clone()).apply {
                            // The player keeps timeline settings only when this promo opens a
                            // timeline, which can happen only for the first promo of a module.
                            timelineSettings = if (showTimeline) {
                                promo.timelineSettings
                            } else {
                                null
                            }
                            this.moreCoverageItems = null
                        }
                        this.videoSource = VideoSource.Section
                    }
                )
            )
        }
    }

    /**
     * Get the contents of all promos with a link from the given modules
     */
    fun getPromosContentFromModules(modules: List<Module>?): List<Content<*>> {
        // Unlike modules2data, this adds no headers, ads or template-specific rows. It filters
        // with isNullOrEmpty, so a whitespace-only link is kept here but skipped there.
        return if (modules.isNullOrEmpty()) {
            mutableListOf()
        } else {
            mutableListOf<Content<*>>().also { listContents ->
                modules.forEach {
                    it.results?.let { promos ->
                        if (promos.isNotEmpty()) {
                            promos.forEach { promo ->
                                if (!promo.linkUrl.isNullOrEmpty()) {
                                    listContents.add(Content(data = PromoRenderer.Data(promo)))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Zero-based index into listModules, so the newsletter follows the third module.
         */
        const val NEWSLETTER_POSITION = 2
        /**
         * A module needs more promos than this to get an ad.
         */
        const val AD_FREE_PROMOS_PER_MODULE_MAX = 5
        /**
         * Inclusive ranges of promo indexes within a top-stories module; indexes past 7 are small.
         */
        private val TOP_STORIES_LARGE_PROMO_RANGE = (0..3)
        private val TOP_STORIES_MEDIUM_PROMO_RANGE = (4..7)

        /**
         * Compared to the parent context's view, ignoring case, to detect modules inside a
         * container.
         */
        private const val PARENT_CONTEXT_CONTAINER_MODEL_VIEW = "ContainerModule"
    }

}
