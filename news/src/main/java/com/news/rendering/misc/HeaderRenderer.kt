/*
 * Renders the top of a story page into an ArticleHeaderBinding: title, byline with an optional
 * source suffix, multimedia bylines, dates, sub headline and lead art. It also wires the bookmark,
 * share, content insights, comments and audio buttons. render is the entry point: it fills the
 * views from Data and installs click listeners that reach the hosting Fragment and NewsActivity.
 * Lead art gets a child renderer that is created once, kept in leadRenderer and sent every
 * lifecycle callback this renderer receives. Bookmark state lives in one PromoRepository held by
 * the companion, and initializeBookmark and onBookmark call each other so the icon is redrawn
 * after every toggle.
 */
package com.news.rendering.misc

import android.content.Context
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.lorrebex.api.data.bs.article.ContentInsights
import com.lorrebex.api.data.bs.article.Image
import com.lorrebex.api.data.bs.article.Kicker
import com.lorrebex.api.data.bs.article.RichTextStory
import com.lorrebex.api.data.bs.article.Story
import com.lorrebex.api.data.bs.article.VideoPage
import com.lorrebex.api.data.bs.article.blocks.Block
import com.lorrebex.api.data.bs.article.blocks.SlideShowModule
import com.lorrebex.api.data.bs.article.blocks.VideoEnhancement
import com.lorrebex.api.data.bs.articles.Promo
import com.lorsavan.extensions.findView
import com.lorsavan.extensions.getColor
import com.lorsavan.extensions.showSnackbar
import com.lorsavan.ui.Alert
import com.lorsavan.utils.FontScaler
import com.lorsavan.utils.Logger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.news.NewsActivity
import com.news.R
import com.news.analytics.Analytics
import com.news.analytics.Event
import com.news.audio.StoryAudioTrack
import com.news.databinding.ArticleHeaderBinding
import com.news.db.PromoRepository
import com.news.db.toPromoEntity
import com.news.extensions.buildByline
import com.news.extensions.inflate
import com.news.extensions.resolveTitle
import com.news.extensions.share
import com.news.rendering.Content
import com.news.rendering.Mapping
import com.news.rendering.Renderer
import com.news.rendering.blocks.CommentsRenderer
import com.news.rendering.blocks.ContentInsightsRenderer
import com.news.rendering.blocks.ImageRenderer
import com.news.repositories.FeatureProviderRepository
import com.news.services.ContentFormatsManager
import com.news.services.locator.ServiceLocator
import com.news.utils.Assert
import com.news.utils.Utils

import kotlinx.coroutines.launch

/**
 * Generic over the Story subtype so subclasses can change the sub headline rule, the lead block
 * and the lead-renderer hook through the open methods below.
 */
open class HeaderRenderer<T : Story>(view: View) : Renderer<HeaderRenderer.Data<T>>(view) {
    /**
     * Fixes T to Story and overrides nothing, so it behaves exactly like the base renderer.
     */
    class StoryHeaderRenderer(view: View) : HeaderRenderer<Story>(view)

    /**
     * story may be null, and render then does nothing at all; promo is always required because
     * bookmarking, sharing and analytics key off it.
     */
    class Data<out T : Story>(val story: T?, val promo: Promo)

    companion object {
        /**
         * Resolved once when the companion loads and shared by every header instance and by both
         * bookmark functions.
         */
        private val promoRepository: PromoRepository = ServiceLocator.bind(PromoRepository::class.java)

        /**
         * Reads whether the promo is saved under PREFERENCE_KEY_NEW_BOOKMARKS, shows the filled or
         * outlined icon to match, and only then installs the click listener. This means a tap
         * before the query finishes does nothing. It needs the fragment to have a view, because
         * viewLifecycleOwner throws otherwise.
         */
        fun initializeBookmark(fragment: Fragment, promo: Promo, bookmark: ImageView) {
            val context = fragment.context
            if (context != null) {
                // Using the view lifecycle scope cancels the query and its icon update when the
                // fragment's view is destroyed.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    val promoEntity = promo.toPromoEntity(PromoRepository.PREFERENCE_KEY_NEW_BOOKMARKS)
                    val promoPresent = promoRepository.isPromoPresent(promoEntity)
                    bookmark.setImageResource(if (promoPresent) R.drawable.ic_bookmark else R.drawable.ic_bookmark_outlined)
                    bookmark.setOnClickListener {
                        onBookmark(fragment, promo, bookmark)
                    }
                }
            } else {
                Logger.w("Invalid context.")
            }
        }

        /**
         * Toggles the bookmark by deleting a saved promo or inserting an unsaved one, reports the
         * outcome in a snackbar, and then calls initializeBookmark again to redraw the icon from
         * the stored state.
         */
        private fun onBookmark(fragment: Fragment, promo: Promo, bookmark: ImageView) {
            val context = fragment.context
            val promoEntity = promo.toPromoEntity(PromoRepository.PREFERENCE_KEY_NEW_BOOKMARKS)
            if (context != null) {
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    // Presence is checked again at tap time instead of trusting the icon, so the
                    // toggle follows what is actually stored.
                    if (promoRepository.isPromoPresent(promoEntity)) {
                        val result = promoRepository.delete(promoEntity)
                        // delete returns a count: 1 gives story_is_removed, while 0 gives
                        // unable_to_remove_story.
                        fragment.showSnackbar(context.getString(if (result > 0) R.string.story_is_removed else R.string.unable_to_remove_story))
                        initializeBookmark(fragment, promo, bookmark)
                    } else {
                        val result = promoRepository.insert(promoEntity)
                        fragment.showSnackbar(
                            if (result) {
                                // The SAVE analytics event is sent only when insert returns true,
                                // as a side effect of choosing the snackbar text.
                                Analytics.send(
                                    Event(
                                        Analytics.EventName.SAVE,
                                        Analytics.ActionType.ITEM_SELECTED,
                                        promo.linkUrl
                                    )
                                )
                                context.getString(R.string.story_is_saved)
                            } else {
                                // A failed insert is always reported as the bookmarks limit
                                // through an alert, in addition to the snackbar.
                                Alert.show(context, R.string.me, R.string.bookmarks_limit)
                                context.getString(R.string.unable_to_save_story)
                            })
                        initializeBookmark(fragment, promo, bookmark)
                    }
                }
            } else {
                Logger.w("Invalid context.")
            }
        }
    }

    private val binding = ArticleHeaderBinding.bind(view)

    private val analytics = Analytics

    /**
     * The result may be null, and the audio check below then treats the feature as unavailable.
     */
    private val featureProviderRepositoryInstance = ServiceLocator.bind(FeatureProviderRepository::class.java)

    /**
     * Font scaling of the fixed header text views runs once per renderer; multimedia byline rows
     * are scaled separately as each one is bound.
     */
    init {
        view.context.run {
            val views = arrayOf(
                binding.title,
                binding.bylineHolder.byline,
                binding.subHeadline,
                binding.date,
                binding.dateUpdated
            )

            FontScaler.scale(this, *views)
        }
    }

    /**
     * Set by setLeadArt the first time a supported lead is shown and reused afterwards; null means
     * no lead art has been attached yet.
     */
    private var leadRenderer: Renderer<*>? = null
    /**
     * By default the sub headline is shown only when the story's showDeck is true, and a null
     * story or null flag counts as false.
     */
    protected open fun showSubHeadline(story: T?) = story?.showDeck ?: false
    protected open fun getLead(story: T?): Block? = story?.digitalLeadArt

    private var opinionContentLabelRenderer: OpinionContentLabelRenderer? = null
    private var subscriberExclusiveRenderer: SubscriberExclusiveRendererManager? = null
    /**
     * Views that are only shown when data exists are not hidden again here, so a reused view
     * relies on its layout defaults for those.
     */
    override fun render(fragment: Fragment, data: Data<T>) {
        val story = data.story
        if (story != null) {
            val promo = data.promo
            // These bottom sheet views live in the fragment's layout rather than in this header,
            // so they may be absent and are handled through safe calls.
            val bottomSheetContainer: FrameLayout? =
                fragment.findView(R.id.contentInsightsBottomSheetContainer)
            val closeUpButton: ImageView? =
                fragment.findView(R.id.close)
            val bottomSheetBehavior: BottomSheetBehavior<FrameLayout>?
            val context = fragment.requireContext()
            // Both helpers are rebuilt on every render from the current context, promo and
            // fragment.
            subscriberExclusiveRenderer = SubscriberExclusiveRenderer(context, promo)
            opinionContentLabelRenderer = OpinionContentLabelRenderer(fragment)
            // header label

            binding.header.visibility = View.VISIBLE
            opinionContentLabelRenderer?.placeOpinionContentLabel(
                labelImageClass = com.lorrebex.api.data.bs.article.Story::class.java,
                opinionContentLabelContainer = binding.storyOpinionContentContainer,
                opinionContentLabel = story.opinionContentLabel,
                source = OpinionContentLabelRenderer.Source.Story,
                byline = story.byline,
                sectionName = story.section?.displayName,
                hideSectionName = story.section?.hideOpinionLabelBreadcrumbs
            )
            // end

            // lead art
            getLead(story)?.let {
                // An IllegalStateException while attaching lead art is logged so that the title,
                // byline and buttons still render.
                try {
                    setLeadArt(fragment, story, it)
                } catch (e: IllegalStateException) {
                    Logger.e(e)
                }
            }
            // end

            // sub headline
            if (showSubHeadline(story)) {
                // Requires both the hook to return true and non-empty text; otherwise the view
                // keeps its layout visibility.
                story.subHeadline?.let { subHeadline ->
                    if (!TextUtils.isEmpty(subHeadline)) {
                        binding.subHeadline.text = subHeadline
                        binding.subHeadline.visibility = View.VISIBLE
                    }
                }
            }
            // end
            // subscriber exclusive
            val subscriberExclusiveView = subscriberExclusiveRenderer?.subscriberExclusiveView

            // Cleared before adding so that rendering again does not stack a second exclusive
            // label.
            binding.subscriberExclusiveHeaderContainer.removeAllViews()
            if (subscriberExclusiveView != null) {
                binding.subscriberExclusiveHeaderContainer.addView(subscriberExclusiveView)
            }
            binding.title.text = story.title
            binding.bylineHolder.byline.visibility = View.GONE
            // The byline is story.byline plus the formatted source, for example "By A" with an
            // external source "Wire" becomes "By A" followed by the source_format text holding " |
            // " and "WIRE". The result is parsed as HTML.
            var byline = story.byline ?: ""
            getSource(fragment, story, byline)?.takeIf { it.isNotBlank() }?.let {
                byline += it
            }
            if (byline.isNotBlank()) {
                binding.bylineHolder.byline.text = Html.fromHtml(byline)
                binding.bylineHolder.byline.visibility = View.VISIBLE
            }
            // Called on every render, and it hides the bylines list first, so a story without
            // multimedia bylines leaves none shown.
            setMultimediaBylines(fragment, story)
            try {
                // Date formatting errors are passed to Assert.fail instead of being thrown, so the
                // rest of the header still gets its listeners.
                Utils.setDates(fragment.requireContext(), story, binding.date, binding.dateUpdated)
            } catch (e: Exception) {
                Assert.fail(e.toString())
            }
            initializeBookmark(fragment, promo, binding.bookmark)
            binding.share.setOnClickListener { onShare(fragment, promo, story) }

            val insightsButton = binding.insightsButton

            // The insights button and bottom sheet are only made visible for a RichTextStory with
            // non-null contentInsights; other stories leave them as laid out.
            if (story is RichTextStory) {
                val contentInsights: ContentInsights? = story.contentInsights
                if (contentInsights != null) {
                    insightsButton.isVisible = true
                    bottomSheetContainer?.isVisible = true
                    // peekHeight 0 makes the collapsed sheet fully hidden, so the sheet only
                    // appears when the button expands it.
                    bottomSheetBehavior = bottomSheetContainer?.let { container ->
                        BottomSheetBehavior.from(container).apply {
                            peekHeight = 0
                            isGestureInsetBottomIgnored = true
                        }
                    }
                    // Close collapses the sheet and shows the bottom navigation again, and the
                    // insights button below does the opposite. Both cast the host activity to
                    // NewsActivity.
                    closeUpButton?.setOnClickListener {
                        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                        (fragment.activity as NewsActivity).setBottomNavigationVisibility(true)
                    }
                    insightsButton.setOnClickListener {
                        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                        (fragment.activity as NewsActivity).setBottomNavigationVisibility(false)

                        // A new ContentInsightsRenderer is built and rendered on every tap, and
                        // the insights event is sent with an empty string when linkUrl is null.
                        val contentInsightsIncludeContainer =
                            fragment.findView<ConstraintLayout>(R.id.contentInsightsIncludeContainer)
                        val renderer = contentInsightsIncludeContainer?.let {
                            ContentInsightsRenderer(it)
                        }
                        renderer?.render(
                            fragment,
                            ContentInsightsRenderer.Data(
                                contentInsights,
                                true,
                                ContentInsightsRenderer.Source.ArticleButton
                            )
                        )
                        analytics.sendInsightsButtonEvent(promo.linkUrl.orEmpty())
                    }
                }
            }

            val commentButton: LinearLayout = binding.commentButton
            // The button is visible only when enabled is exactly true, so null counts as off. The
            // count text appears only when value is above 0 and formattedValue is not blank: value
            // 3 with "3" shows "3", while value 0 hides the text.
            story.comments?.let { comments: Story.Comments ->

                commentButton.isVisible = comments.enabled == true
                val shouldShowCommentCount =
                    (story.stats?.commentCount?.value ?: 0) > 0 && !story.stats?.commentCount?.formattedValue.isNullOrBlank()
                if (shouldShowCommentCount) {
                    binding.commentText.text = story.stats?.commentCount?.formattedValue
                } else {
                    binding.commentText.isVisible = false
                }

                CommentsRenderer.setCommentsButtonOnClickListener(
                    commentButton,
                    fragment,
                    comments.commentsUrl,
                    promo.linkUrl
                )
            }

            val audioButton: LinearLayout = binding.audioButton
            // The button needs both the AUDIO_STORIES feature and available audio. Tapping it
            // plays a track built from the first format, with each missing field replaced by an
            // empty string.
            story.contentFormats?.let { contentFormats ->
                val contentFormatsManager = ContentFormatsManager(contentFormats)
                audioButton.isVisible =
                    (featureProviderRepositoryInstance?.isFeatureAvailable(
                        FeatureProviderRepository.Companion.SupportedFeature.AUDIO_STORIES.key
                    ) ?: false) && contentFormatsManager.isAudioAvailable
                binding.audioDuration.text = contentFormatsManager.audioDuration
                audioButton.setOnClickListener {
                    val activity = fragment.activity as NewsActivity
                    contentFormats.formats?.first()?.let { format ->
                        activity.play(
                            StoryAudioTrack(
                                id = format.id ?: "",
                                playerArtworkUrl = story.promoImage?.url1200x1200 ?: "",
                                smallImageUrl = story.promoImage?.url180x180 ?: "",
                                title = promo.resolveTitle() ?: "",
                                byline = story.byline ?: "",
                                audioUrl = format.url ?: "",
                                disclaimerText = format.disclaimer ?: "",
                                disclaimerUrl = format.disclaimerLink ?: "",
                                linkUrl = promo.linkUrl ?: ""
                            ), promo = promo
                        )
                    }
                }
            }
        }
    }

    /**
     * An external source gives its display name in capitals unless it is hidden, and a hidden
     * source gives null. An internal story uses the title of its sole author without capitals, and
     * gives null for zero, several or untitled authors.
     */
    private fun getSource(fragment: Fragment, story: T, byline: String) =
        if (story.source?.isExternal == true) {
            if (story.source?.isHidden == true) null else story.source?.displayName?.let {
                formatSource(fragment, byline, it)
            }
        } else {
            story.authors?.takeIf { it.size == 1 }?.let {
                it[0].title?.let { title -> formatSource(fragment, byline, title, false) }
            }
        }

    private fun formatSource(
        fragment: Fragment,
        byline: String,
        source: String,
        isSourceAllCaps: Boolean = true
    ): String {
        // The separator is only added after a non-blank byline. Masking with 0xFFFFFF drops the
        // alpha byte, so 0xFF336699 is passed to the format as 0x336699.
        val separatorWithSpaces = if (byline.isBlank()) "" else " | "
        val color = fragment.getColor(R.color.colorArticleSource) and 0xFFFFFF
        val sourceText = if (isSourceAllCaps) source.uppercase() else source
        return fragment.getString(R.string.source_format, color, separatorWithSpaces, sourceText)
    }

    /**
     * The list is hidden first and shown whenever multimediaBylines is non-null, even if it is
     * empty. Each row gets "role authors" text only when both parts are non-blank.
     */
    private fun setMultimediaBylines(fragment: Fragment, story: Story) {
        binding.bylinesHolder.list.visibility = View.GONE
        story.multimediaBylines?.let {
            binding.bylinesHolder.list.setData(R.layout.byline, it) { view, byline ->
                val roleName = byline.roleName
                val authors = byline.authors.buildByline()
                if (!roleName.isNullOrBlank() && !authors.isNullOrBlank()) {
                    val bylineText = view.findViewById<TextView>(R.id.byline)!!
                    bylineText.text = "$roleName $authors"
                    FontScaler.scale(fragment.requireContext(), bylineText)
                }
            }
            binding.bylinesHolder.list.visibility = View.VISIBLE
        }
    }

    /**
     * By default this passes a RichTextStory's kicker to the lead renderer, but only when that
     * renderer is an ImageRenderer.
     */
    protected open fun onLeadArtRendererCreated(context: Context, story: T, renderer: Renderer<*>, block: Block) {
        val kicker: Kicker? = if (story is RichTextStory) story.kicker else null
        if (kicker != null && renderer is ImageRenderer) {
            renderer.setKicker(kicker)
        }
    }

    /**
     * Only Image, VideoEnhancement and SlideShowModule leads are attached. Once leadRenderer
     * exists, later calls only resume it and never render a different lead into it.
     */
    private fun setLeadArt(fragment: Fragment, story: T, lead: Block) {
        val supported =
            lead is Image ||
                    lead is VideoEnhancement ||
                    lead is SlideShowModule
        if (supported) {
            leadRenderer?.run {
                Logger.i("Lead art is already set")
                onResume()
            } ?: run {
                // The lead is wrapped as content at position 0 so that Mapping can pick its view
                // type, layout and renderer just as it does for body blocks.
                val content = Content(0, lead)
                val type = Mapping.getTypeByContentData(content)
                val layoutId = Mapping.getLayoutIdByType(type)
                val inflater = fragment.layoutInflater
                val view = inflater.inflate(layoutId)
                view.setPadding(0, 0, 0, 0)

                // If no renderer is created, nothing is added and leadRenderer stays null, so the
                // next render tries again.
                leadRenderer = Mapping.createRenderer(view, type)
                leadRenderer?.run {
                    Mapping.render(fragment, this, content)
                    // Existing children are removed before the new view is added, so the holder
                    // only ever contains one lead view.
                    binding.leadHolder.removeAllViews()
                    binding.leadHolder.addView(
                        view,
                        RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )
                    onLeadArtRendererCreated(fragment.requireContext(), story, this, lead)
                    Logger.i("Lead art set to ${lead.javaClass.simpleName}")
                }
            }
        } else {
            Logger.w("Lead art: ${lead.javaClass.simpleName} is not supported")
        }
    }

    /**
     * Each lifecycle callback is forwarded to the lead renderer after the base handling, so video
     * or slideshow leads pause, resume, recycle and detach together with the header.
     */
    override fun onPause() {
        super.onPause()
        leadRenderer?.onPause()
    }

    override fun onResume() {
        super.onResume()
        leadRenderer?.onResume()
    }

    override fun onRecycle() {
        super.onRecycle()
        leadRenderer?.onRecycle()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        leadRenderer?.onDetachedFromWindow()
    }

    /**
     * Shares the promo and then sends a SHARE event; for a VideoPage both the title and
     * screen-name parameters carry the story id instead of title and seoTitle.
     */
    private fun onShare(fragment: Fragment, promo: Promo, story: Story) {
        fragment.context?.let {
            promo.share(it)
            val event = Event(Analytics.EventName.SHARE, Analytics.ActionType.ITEM_SELECTED)
            val customParameters = Analytics.CustomParameters()
            customParameters.add(
                Analytics.CustomParameters.Name.CONTENT_PATHNAME.toString(),
                Uri.parse(story.canonicalUrl).path
            )
            customParameters.add(Analytics.CustomParameters.Name.PUBLISH_DATE.toString(), story.publishDate)
            customParameters.add(Analytics.CustomParameters.Name.PARENT_CMS_ID.toString(), story.id)
            customParameters.add(
                Analytics.CustomParameters.Name.TITLE.toString(),
                if (story is VideoPage) story.id else story.title
            )
            customParameters.add(
                Analytics.CustomParameters.Name.SCREEN_NAME.toString(),
                if (story is VideoPage) story.id else story.seoTitle
            )
            Analytics.send(event, customParameters)
        }
    }
}
