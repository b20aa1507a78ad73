/*
 * Turns article, gallery, video and module-list data into an ordered list of Content items for the
 * renderers. Each buildBlocks overload first resolves three flags, one after another through
 * callbacks: whether ads are required, article access and e-newspaper access. It then creates a
 * Blueprint with those flags and chains its appending methods, so the order of the chain is the
 * order on screen. Blueprint keeps one growing list and an ad counter, and it places ad blocks
 * among the body blocks based on the list size at each check. Results only come back through the
 * callback, from inside the innermost access callback, and the rich-text overload also sends its
 * list through embed-island planning.
 */
package com.news.rendering

import android.content.Context
import com.lorrebex.api.NewslettersClient
import com.lorrebex.api.data.bs.article.Body
import com.lorrebex.api.data.bs.article.ContentInsights
import com.lorrebex.api.data.bs.article.Image
import com.lorrebex.api.data.bs.article.Revision
import com.lorrebex.api.data.bs.article.RichTextStory
import com.lorrebex.api.data.bs.article.Story
import com.lorrebex.api.data.bs.article.StoryGalleryPage
import com.lorrebex.api.data.bs.article.VideoPage
import com.lorrebex.api.data.bs.article.blocks.AnswerBox
import com.lorrebex.api.data.bs.article.blocks.Block
import com.lorrebex.api.data.bs.article.blocks.ContainerModule
import com.lorrebex.api.data.bs.article.blocks.HtmlModule
import com.lorrebex.api.data.bs.article.blocks.ListModule
import com.lorrebex.api.data.bs.article.blocks.ModuleEnhancement
import com.lorrebex.api.data.bs.article.blocks.NewsletterModule
import com.lorrebex.api.data.bs.article.blocks.RichTextParagraphBlock
import com.lorrebex.api.data.bs.article.blocks.SectionDividerEnhancement
import com.lorrebex.api.data.bs.articles.Promo
import com.lorrebex.api.data.bs.modules.Module
import com.lorrebex.api.data.bs.modules.Modules
import com.lorrebex.api.data.configuration.Configuration
import com.lorsavan.utils.Logger
import com.news.NewsApplication
import com.news.R
import com.news.analytics.Analytics
import com.news.embed.EmbedIslandPlanner
import com.news.embed.EmbedRendererSupport
import com.news.embed.EmbedShellRepository
import com.news.extensions.filterByType
import com.news.extensions.isUnknown
import com.news.extensions.resolveImageForDarkOrLightMode
import com.news.mvvm.me.RecommendedForYouRenderer
import com.news.rendering.blocks.AboutBoxRenderer
import com.news.rendering.blocks.CommentsRenderer
import com.news.rendering.blocks.ContentInsightsRenderer
import com.news.rendering.blocks.HtmlRenderer
import com.news.rendering.blocks.SectionDividerEnhancementRenderer
import com.news.rendering.blocks.WebSvgRenderer
import com.news.rendering.content.AdBlock
import com.news.rendering.content.NewsletterDelegate
import com.news.rendering.misc.AmendmentsRenderer
import com.news.rendering.misc.AuthorsRenderer
import com.news.rendering.misc.HeaderRenderer
import com.news.rendering.misc.NavigationRenderer
import com.news.rendering.misc.PromoRenderer
import com.news.services.AuthFlow
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import com.news.utils.Utils

/**
 * Both dependencies default to the service locator, so tests or callers can pass their own
 * AuthFlow and Configuration; only the ads audience is read from the configuration here.
 */
class Builder(private val authFlow: AuthFlow = ServiceLocator.bind(AuthFlow::class.java),
              private val configuration: Configuration = ServiceLocator.bind(ConfigurationService::class.java).configuration) {
    /**
     * Builds a plain feed from modules: each module adds an optional title row followed by its
     * promos, tagged with eventName. There is no story, so no ads are ever injected.
     */
    fun buildBlocks(modules: List<Module>, eventName: Analytics.EventName? = null,  callback: (List<Content<*>>) -> Unit) {
        val audience = configuration.ads?.audience
        // The three checks are nested, so the Blueprint is built only after all three answers
        // arrive, and the callback runs wherever the innermost access callback runs.
        Utils.isAdsRequired(audience, authFlow) { adsRequired ->
            authFlow.hasArticleAccessAsync { hasArticleAccess ->
                authFlow.hasENewspaperAccessAsync { hasENewspaperAccess ->
                    val blocks = Blueprint(areAdsRequired = adsRequired, hasArticleAccess = hasArticleAccess,hasEnewspaperAccess=hasENewspaperAccess).modules(modules,eventName).build()
                    callback(blocks)
                }
            }
        }
    }

    /**
     * Gallery pages get navigation, header, the description as one paragraph, then one promo row
     * per gallery item; none of these steps calls the ad logic.
     */
    fun buildBlocks(story: StoryGalleryPage, promo: Promo, callback: (List<Content<*>>) -> Unit) {
        val audience = configuration.ads?.audience
        Utils.isAdsRequired(audience, authFlow) { adsRequired ->
            authFlow.hasArticleAccessAsync { hasArticleAccess ->
                authFlow.hasENewspaperAccessAsync { hasENewspaperAccess ->
                    val blocks = Blueprint(story, promo, areAdsRequired = adsRequired, hasArticleAccess = hasArticleAccess,hasEnewspaperAccess=hasENewspaperAccess).navigation().header()
                            .text(story.description)
                            .promos(story.items)
                            .build()
                    callback(blocks)
                }
            }
        }
    }

    /**
     * The chain fixes the article layout: amendments are grouped as corrections, then prominent
     * updates, then updates, and each group gets its own heading string. The story body is added
     * with ads allowed, and comments, related modules and recommendations come last.
     */
    fun buildBlocks(story: RichTextStory, promo: Promo, userRecommendations: Modules?=null, callback: (List<Content<*>>) -> Unit) {
        val audience = configuration.ads?.audience
        Utils.isAdsRequired(audience, authFlow) { adsRequired ->
            authFlow.hasArticleAccessAsync { hasArticleAccess ->
                authFlow.hasENewspaperAccessAsync { hasENewspaperAccess ->
                    val blocks = Blueprint(story, promo, NewsApplication.instance(), adsRequired, hasArticleAccess, hasENewspaperAccess)
                        .navigation()
                        .header()
                        .amendments(story.amendments, CORRECTION, R.string.for_record)
                        .amendments(story.amendments, PROMINENT_UPDATE, R.string.update)
                        .amendments(story.amendments, UPDATE, R.string.updates)
                        .summary(story.storySummary)
                        .blocks(story, promo.linkUrl)
                        .contentInsights(story.contentInsights)
                        .newsletter(story.newsletter, true)
                        .about()
                        .authors()
                        .comments(CommentsRenderer.Data(story.comments, promo.linkUrl))
                        .related()
                        .userRecommendations(userRecommendations)
                        .build()

                    // Embed planning runs after the whole list is built, so it sees the final
                    // block order, including ads.
                    callback(planEmbedIslands(blocks))
                }
            }
        }
    }

    /**
     * Plans embed islands over the article blocks when the embed renderer is enabled, warming the embed shell first
     * if the configuration asks for it. Returns the blocks unchanged when the feature is off.
     */
    private fun planEmbedIslands(blocks: List<Content<*>>): List<Content<*>> {
        val embedRenderer = configuration.embedRenderer
        if (!EmbedRendererSupport.isEnabled(embedRenderer)) return blocks
        if (embedRenderer?.warmShellOnArticleOpen == true) {
            EmbedShellRepository(NewsApplication.instance()).prefetch(embedRenderer)
        }
        return EmbedIslandPlanner.plan(blocks, embedRenderer).toMutableList()
    }

    /**
     * The callback also receives the position of the first promo or Module block and whether one
     * exists. For example, header, text and one update group followed by a promo give index 3 and
     * true; with no promo or module it gets 0 and false.
     */
    fun buildBlocks(story: VideoPage?, promo: Promo, context: Context?, callback: (List<Content<*>>, Int, Boolean) -> Unit) {
        val audience = configuration.ads?.audience
        Utils.isAdsRequired(audience, authFlow) { adsRequired ->
            authFlow.hasArticleAccessAsync { hasArticleAccess ->
                authFlow.hasENewspaperAccessAsync { hasENewspaperAccess ->
                    val blocks = Blueprint(story, promo, context, adsRequired, hasArticleAccess,hasENewspaperAccess).header()
                            .text(story?.body)
                            .amendments(story?.amendments, CORRECTION, R.string.for_record)
                            .amendments(story?.amendments, PROMINENT_UPDATE, R.string.update)
                            .amendments(story?.amendments, UPDATE, R.string.updates)
                            .companionContent()
                            .build()
                    // Only the first matching block counts, and indexOf finds that same block
                    // again to get its position.
                    val block = blocks.firstOrNull { it.data is PromoRenderer.Data || it.data is Module }
                    callback(blocks, if (block != null) blocks.indexOf(block) else 0, block != null)
                }
            }
        }
    }

    /**
     * Blueprint collects blocks in call order; every public step returns this, so steps can be
     * chained, and build() hands out the list.
     */
    @Suppress("unused")
    class Blueprint(
            private val story: Story? = null,
            private val promo: Promo? = null,
            private val context: Context? = null,
            private val areAdsRequired: Boolean,
            private val hasArticleAccess : Boolean,
            private val hasEnewspaperAccess : Boolean
    ) {
        /**
         * The builder owns this list, and build() returns it directly rather than a copy, so any
         * step called after build() changes the list the caller already holds.
         */
        private val blocks = ArrayList<Content<*>>()
        /**
         * Counts the ads placed so far; it is pre-incremented, so the first ad gets position 1.
         */
        private var adIndex = 0
        private var adUnitPrefix: String?
        private var audience: String?
        private var authentication: AuthFlow?
        private var newsLetterClient: NewslettersClient?

        init {
            val configuration = ServiceLocator.bind(ConfigurationService::class.java).configuration
            val ads = configuration.ads
            adUnitPrefix = ads?.adManager?.adUnitPrefix
            audience = ads?.audience
            authentication = ServiceLocator.bind(AuthFlow::class.java)
            newsLetterClient = NewslettersClient(configuration)
        }

        fun header(): Blueprint {
            // The header needs both the story and its promo; gallery and video builds pass both,
            // while module-list builds pass neither and so get no header.
            if (story != null && promo != null) {
                blocks.add(Content(0, HeaderRenderer.Data(story, promo)))
            }
            return this
        }

        fun navigation(): Blueprint {
            val navigation = story?.contextualNavigation
            // Navigation is skipped both when it is absent and when its item list is null or
            // empty.
            if (navigation != null && !navigation.items.isNullOrEmpty()) {
                blocks.add(Content(0, NavigationRenderer.Data(promo, navigation)))
            }
            return this
        }

        fun promos(promos: List<Promo>?, type: Int = PromoRenderer.TYPE_PROMO, eventName: Analytics.EventName? = null): Blueprint {
            // Promos reported as unknown are dropped before rendering; eventName is attached to
            // each row as its category.
            promos?.filter { !it.isUnknown }?.forEach {
                blocks.add(Content(type, PromoRenderer.Data(it).setCategory(eventName)))
            }
            return this
        }

        fun amendments(amendments: List<Revision>?, type: String, textId: Int): Blueprint {
            // filtered holds only revisions of the given type string, such as "Correction"; a
            // group is added only when it has at least one entry, with its heading text taken from
            // context.
            val filtered = amendments.filterByType(type)
            if (!filtered.isNullOrEmpty()) {
                blocks.add(Content(0, AmendmentsRenderer.Data(filtered, context?.getString(textId))))
            }
            return this
        }

        fun blocks(story: RichTextStory, linkUrl: String? = null): Blueprint {
            val storyBlocks = story.body?.blocks
            if (!storyBlocks.isNullOrEmpty()) {
                // The story body allows ads, so each body block may be followed by an ad; the same
                // Dateline object is shared by all blocks so it is applied only once.
                blocks(storyBlocks, false, Dateline(story.dateline), linkUrl)
            }
            return this
        }

        /**
         * restrictAds defaults to true, so nested bodies, for example those inside an AnswerBox,
         * never get ads between their blocks.
         */
        fun blocks(blocks: List<Block>?, restrictAds: Boolean = true, dateline: Dateline? = null, linkUrl: String? = null): Blueprint {
            blocks?.forEach {
                block(it, restrictAds, dateline, linkUrl)
            }
            return this
        }

        internal fun text(text: String?): Blueprint {
            if (text != null) {
                blocks.add(Content(0, RichTextParagraphBlock().apply { this.text = text }))
            }
            return this
        }

        /**
         * Dispatches one body block by type. SVG images and HtmlModule return early, with no
         * generic append and no ad check; every other type, including ModuleEnhancement and Promo
         * after their own entries, reaches the generic append at the end.
         */
        private fun block(block: Block, restrictAds: Boolean = true, dateline: Dateline? = null, linkUrl: String? = null) {
            if (block is ModuleEnhancement) {
                module(block, linkUrl)
            } else if (block is Promo) {
                Logger.d("Adding promo")
                blocks.add(Content(PromoRenderer.TYPE_PROMO, PromoRenderer.Data(block)))
            } else if (block is RichTextParagraphBlock) {
                // Paragraphs get a trailing <br> for spacing unless they are blank or already end
                // in <br>, </ul> or </h2>; only the last two checks ignore case. The change is
                // made on the block object itself.
                if (!block.text.isNullOrBlank() && !((block.text?.endsWith("<br>")!!)||(block.text?.endsWith("</ul>", true)!!)||(block.text?.endsWith("</h2>", true)!!))) {
                    block.text += "<br>"
                }
            } else if (block is Image) {
                // Resolve the image for the current dark or light mode; SVG images get their own renderer.
                val resolved = block.resolveImageForDarkOrLightMode(context)
                // Only the extra-large URL decides whether an image counts as SVG; every other
                // image goes on to the generic append below.
                if (resolved?.urlXLarge?.endsWith(".svg", true) == true) {
                    blocks.add(Content(0, WebSvgRenderer.Data(resolved.urlXLarge!!)))
                    return
                }
            } else if (block is HtmlModule) {
                blocks.add(Content(0, HtmlRenderer.Data(block, linkUrl)))
                return
            }
            // The dateline is added only to the first paragraph that reaches this point, formatted
            // with R.string.dateline_format; markAsAdded stops it from being added again.
            if (dateline != null && !dateline.isEmpty() && !dateline.isAdded() && block is RichTextParagraphBlock) {
                block.text = context?.getString(R.string.dateline_format, dateline.get(), block.text)
                dateline.markAsAdded()
            }
            blocks.add(Content(0, block))
            if (!restrictAds) {
                advertisement()
            }
        }

        /**
         * Ad checks need a story, a section, at least four blocks, required ads and a non-empty ad
         * unit prefix. forceInjection skips only the position and heading checks, not these.
         */
        private fun advertisement(forceInjection: Boolean = false) {
            val section = story?.section
            if (story != null && blocks.size >= 4 && section != null) {
                if (areAdsRequired) {
                    Logger.d("Ads are required for $audience")
                    if (adUnitPrefix.isNullOrEmpty().not()) {
                        val startsWithH2 = (blocks.last().data is RichTextParagraphBlock) && (blocks.last().data as RichTextParagraphBlock).text?.startsWith("<h2>", true) == true
                        // Ads go after the 4th block and every 9th block after it, never right after a heading
                        if (forceInjection || (!startsWithH2 && (blocks.size == 4 || (blocks.size - 4) % 9 == 0))) {
                            // The ad unit is the prefix followed by the section's unit id. The
                            // list size counts earlier ads too: an ad placed at size 4 makes the
                            // size 5, so the next check that matches is at size 13. If a heading
                            // blocks the slot at 13, the next chance is at 22.
                            val content = AdBlock(
                                    "$adUnitPrefix${section.adUnitId}",
                                    AdBlock.Targeting().setAdTargeting(story.adTargeting).setSlug(story.slug).setPageType("story").setPosition(++adIndex).setTags(story.tags).setIsSubscribed(hasArticleAccess||hasEnewspaperAccess)
                            )
                            // The parity of the position is stored on the block: the first ad is
                            // odd and the second is even.
                            content.isEvenPosition = content.targeting.position.mod(2) == 0
                            blocks.add(Content(0, content))
                        }
                    }
                } else {
                    Logger.d("Ads are not required for $audience")
                }
            }
        }

        /**
         * Expands a module enhancement into its own blocks and, for most content types, follows
         * them with one ad check; section dividers are added without an ad check.
         */
        private fun module(module: ModuleEnhancement?, linkUrl: String? = null) {
            if (module != null) {
                val block = module.content
                if (block is NewsletterModule) {
                    // Newsletters found inline in the body are built with isBottom false, unlike
                    // the one at the end of the article.
                    newsletter(block, false)
                    advertisement()
                } else if (block != null) {
                    if (block is ContainerModule) {
                        // Promos inside container columns use the featured promo type, while other
                        // column content is appended as it is.
                        block.columnContents?.forEach {
                            if (it is Promo) {
                                blocks.add(Content(PromoRenderer.TYPE_PROMO_FEATURED, PromoRenderer.Data(it)))
                            } else {
                                blocks.add(Content(0, it))
                            }
                        }
                        advertisement()
                    } else if (block is AnswerBox) {
                        // AnswerBox rows are flattened column by column; Body content is expanded
                        // with restrictAds left at true, so no ads appear inside the box, and only
                        // one ad check follows the whole box.
                        block.rows?.forEach { row ->
                            row.columnContents?.forEach {
                                if (it is NewsletterModule) {
                                    newsletter(it, true)
                                } else if (it is Body) {
                                    blocks(it.blocks)
                                } else {
                                    blocks.add(Content(0, it))
                                }
                            }
                        }
                        advertisement()
                    } else if (block is Promo) {
                        blocks.add(Content(PromoRenderer.TYPE_PROMO, PromoRenderer.Data(block)))
                        advertisement()
                    } else if (block is SectionDividerEnhancement) {
                        blocks.add(Content(0, SectionDividerEnhancementRenderer.Data(block.image)))
                    } else if (block is ListModule) {
                        blocks.add(Content(0, block))
                        advertisement()
                    } else if (block is HtmlModule) {
                        blocks.add(Content(0, HtmlRenderer.Data(block, linkUrl)))
                        advertisement()
                    } else {
                        blocks.add(Content(0, block))
                        advertisement()
                    }
                }
            }
        }

        internal fun newsletter(newsletterModule: NewsletterModule?, isBottom:Boolean): Blueprint {
            if (newsletterModule != null) {
                // Both the client and the auth flow are assigned in init; the delegate gets them
                // together with the module and its bottom or inline position.
                blocks.add(Content(0, NewsletterDelegate(newsLetterClient!!, authentication!!, newsletterModule, isBottom)))
            }
            return this
        }

        internal fun about(): Blueprint {
            // The about and authors rows are always added, even when the story or its data is
            // null, so their renderers must cope with null.
            blocks.add(Content(0, AboutBoxRenderer.Data(story?.aboutBox)))
            return this
        }

        internal fun authors(): Blueprint {
            blocks.add(Content(0, AuthorsRenderer.Data(story?.authors)))
            return this
        }

        private fun module(module: Module, eventName: Analytics.EventName? = null): Blueprint {
            // A module with null or empty results adds nothing; its title row appears only when
            // displayName has text that is not blank.
            if (module.results?.isEmpty() == false) {
                if (module.displayName?.isBlank() == false)
                    blocks.add(Content(0, module))
                promos(module.results, eventName = eventName)
            }
            return this
        }

        internal fun modules(modules: List<Module>?, eventName: Analytics.EventName? = null): Blueprint {
            modules?.forEach {
                module(it, eventName)
            }
            return this
        }

        internal fun related(): Blueprint {
            // Related modules reuse the module-list path without an event name, so their promos
            // have no category.
            modules(story?.relatedContent)
            return this
        }

        internal fun companionContent(): Blueprint {
            // Companion content is added only for video pages that have both a refresh interval
            // and at least one companion module.
            if (story is VideoPage && story.playerCompanionContentRefreshInterval != null && !story.playerCompanionContent.isNullOrEmpty()) {
                modules(story.playerCompanionContent)
            }
            return this
        }

        internal fun contentInsights(contentInsights: ContentInsights?): Blueprint {
            if (contentInsights != null) {
                blocks.add(Content(0, ContentInsightsRenderer.Data(contentInsights)))
            }
            return this
        }

        internal fun comments(data: CommentsRenderer.Data): Blueprint {
            // Nothing is added when comments are null or not explicitly enabled; a null enabled
            // counts as disabled.
            data.comments?.let {
                if (it.enabled == true) {
                    Logger.d("Comments enabled")
                    blocks.add(Content(0, data))
                } else {
                    Logger.d("Comments are not enabled")
                }
            }
            return this
        }

        internal fun summary(summary: String?): Blueprint {
            if (summary != null) {
                // The summary goes in as a raw String item with type 0.
                blocks.add(Content(0, summary))
            }
            return this
        }

        internal fun userRecommendations(modules: Modules?): Blueprint {
            if (modules != null) {
                // Forces an ad just before the recommendations, whatever the current list size,
                // provided the other ad conditions hold; the recommendations are capped at
                // MAX_RECOMMENDATIONS_ITEMS.
                advertisement(true)
                blocks.add(Content(0, RecommendedForYouRenderer.Data(modules,MAX_RECOMMENDATIONS_ITEMS, false, true)))
            }
            return this

        }

        internal fun build(): List<Content<*>> {
            return blocks
        }

        /**
         * Holds a one-time flag for one body pass, so the dateline text is prefixed to a single
         * paragraph only. Null and empty text both count as empty.
         */
        class Dateline constructor(private val dateline: String?) {
            private var added = false
            fun markAsAdded() {
                added = true
            }

            fun isAdded() = added
            fun isEmpty() = dateline.isNullOrEmpty()
            fun get() = dateline
        }
    }

    companion object {
        /**
         * These strings are matched against revision types by filterByType to split amendments
         * into their three display groups.
         */
        private const val CORRECTION = "Correction"
        private const val PROMINENT_UPDATE = "Prominent Update"
        private const val UPDATE = "Update"
        /**
         * The highest number of recommended items passed to RecommendedForYouRenderer.
         */
        private const val MAX_RECOMMENDATIONS_ITEMS = 5

    }
}
