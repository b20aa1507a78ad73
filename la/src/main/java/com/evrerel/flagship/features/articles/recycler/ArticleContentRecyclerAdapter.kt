/*
 * Feeds a RecyclerView from a flat list of mixed article items: each item's class maps to a
 * 0-based view type, a matching holder is inflated, and it is bound through a shared
 * AdapterHelper. Inline ads get view types from 23 upward, offset by adTypes. Their bound views
 * are kept by position in adViews, so a custom view cache can hand the same view back. Gallery
 * opening and closing edit items in place through GalleryHelper and then call
 * notifyDataSetChanged. Stable ids from ItemIdGenerator let RecyclerView match rows across those
 * full refreshes.
 */
package com.evrerel.flagship.features.articles.recycler

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evrerel.flagship.features.articles.AdInjector
import com.evrerel.flagship.features.articles.AdView
import com.evrerel.flagship.features.articles.AdViewInfo
import com.evrerel.flagship.features.articles.models.ArWikitudeModelItem
import com.evrerel.flagship.features.articles.models.ArticleModel
import com.evrerel.flagship.features.articles.models.AuthorInfoModel
import com.evrerel.flagship.features.articles.models.BylineModel
import com.evrerel.flagship.features.articles.models.DateModel
import com.evrerel.flagship.features.articles.models.DeckModel
import com.evrerel.flagship.features.articles.models.FlowableItem
import com.evrerel.flagship.features.articles.models.GalleryButtonItem
import com.evrerel.flagship.features.articles.models.GalleryChildItem
import com.evrerel.flagship.features.articles.models.GalleryParentItem
import com.evrerel.flagship.features.articles.models.GalleryTitleModel
import com.evrerel.flagship.features.articles.models.HalfWidthContentItem
import com.evrerel.flagship.features.articles.models.InlineAdItem
import com.evrerel.flagship.features.articles.models.InlinePlayableMediaContentItem
import com.evrerel.flagship.features.articles.models.InstagramPlayableItem
import com.evrerel.flagship.features.articles.models.KickerModel
import com.evrerel.flagship.features.articles.models.MediaItem
import com.evrerel.flagship.features.articles.models.OlympicsMedalsModel
import com.evrerel.flagship.features.articles.models.PlayableMediaItem
import com.evrerel.flagship.features.articles.models.PullQuoteItem
import com.evrerel.flagship.features.articles.models.StoryGapItem
import com.evrerel.flagship.features.articles.models.TagLine
import com.evrerel.flagship.features.articles.models.TitleModel
import com.evrerel.flagship.features.articles.models.TwitterItem
import com.evrerel.flagship.features.articles.recycler.holders.ArWikitudeViewHolder
import com.evrerel.flagship.features.articles.recycler.holders.AuthorInfoHolder
import com.evrerel.flagship.features.articles.recycler.holders.ByLineHolder
import com.evrerel.flagship.features.articles.recycler.holders.DateViewHolder
import com.evrerel.flagship.features.articles.recycler.holders.DeckViewHolder
import com.evrerel.flagship.features.articles.recycler.holders.GalleryButtonHolder
import com.evrerel.flagship.features.articles.recycler.holders.GalleryItemHolder
import com.evrerel.flagship.features.articles.recycler.holders.GalleryTitleHolder
import com.evrerel.flagship.features.articles.recycler.holders.HeaderHolder
import com.evrerel.flagship.features.articles.recycler.holders.InstagramHolder
import com.evrerel.flagship.features.articles.recycler.holders.KickerViewHolder
import com.evrerel.flagship.features.articles.recycler.holders.MediaFullWidthHolder
import com.evrerel.flagship.features.articles.recycler.holders.OlympicsMedalsItemViewHolder
import com.evrerel.flagship.features.articles.recycler.holders.PlayableMediaHolder
import com.evrerel.flagship.features.articles.recycler.holders.PullQuoteHolder
import com.evrerel.flagship.features.articles.recycler.holders.SideHolder
import com.evrerel.flagship.features.articles.recycler.holders.StoryGapHolder
import com.evrerel.flagship.features.articles.recycler.holders.TagLineHolder
import com.evrerel.flagship.features.articles.recycler.holders.TextHolder
import com.evrerel.flagship.features.articles.recycler.holders.TweetHolder
import com.evrerel.flagship.features.articles.recycler.video.InlinePlayableMediaHolder
import com.evrerel.view.ArticleFlowableView
import com.evrerel.view.EmbeddedGalleryView
import com.lorvalor.android.articles.R
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader

/**
 * loader and articleItemsStyle only feed AdapterHelper. A null injector falls back to
 * DefaultAdInjector, and tagLineLayoutId is the layout inflated for tag line rows.
 */
class ArticleContentRecyclerAdapter(@JvmField internal val recyclerView: RecyclerView,
                                    loader: AnimatedImageLoader,
                                    injector: AdInjector?,
                                    @JvmField internal val galleryHelper: GalleryHelper,
                                    private val itemIdGenerator: ItemIdGenerator,
                                    articleItemsStyle: Int,
                                    @JvmField internal val tagLineLayoutId: Int)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Contiguous 1-based codes from 1 to 24; adapter view types are these minus 1, so they double
     * as indexes into values(). A new code must keep the numbering contiguous and sit at the same
     * place in values(), or onCreateViewHolder and FlowableItem lookups pick the wrong entry.
     */
    object ViewType {
        const val VIEW_TYPE_UNKNOWN = 1
        const val VIEW_TYPE_HEADER = 2
        const val VIEW_TYPE_TEXT = 3
        const val VIEW_TYPE_GALLERY_ITEM = 4
        const val VIEW_TYPE_GALLERY_TITLE = 5
        const val VIEW_TYPE_MEDIA_FULL_WIDTH = 6
        const val VIEW_TYPE_MEDIA_SIDE_PLACEMENT = 7
        const val VIEW_TYPE_PLAYABLE_MEDIA_PLACEMENT = 8
        const val VIEW_TYPE_TWEET = 9
        const val VIEW_TYPE_INSTAGRAM = 10
        const val VIEW_TYPE_PLAYABLE_MEDIA_SIDE_PLACEMENT = 11
        const val VIEW_TYPE_PULL_QUOTE = 12
        const val VIEW_TYPE_BYLINE = 13
        const val VIEW_TYPE_DATE = 14
        const val VIEW_TYPE_TAG_LINE = 15
        const val VIEW_TYPE_AUTHOR_INFO = 16
        const val VIEW_TYPE_STORY_GAP = 17
        const val VIEW_TYPE_INLINE_PLAYABLE_MEDIA = 18
        const val VIEW_TYPE_KICKER = 19
        const val VIEW_TYPE_DECK = 20
        const val VIEW_TYPE_GALLERY_OPEN_BUTTON = 21
        const val VIEW_TYPE_AR_WIKITUDE = 22
        const val VIEW_TYPE_OLYMPICS_MEDALS = 23
        /**
         * Highest code: adapter view types above its 0-based value 23 are ad variants, not entries
         * of values().
         */
        const val VIEW_TYPE_INLINE_AD = 24

        // all view types, indexed by (type - 1)
        fun values(): IntArray = intArrayOf(
                VIEW_TYPE_UNKNOWN, VIEW_TYPE_HEADER, VIEW_TYPE_TEXT,
                VIEW_TYPE_GALLERY_ITEM, VIEW_TYPE_GALLERY_TITLE,
                VIEW_TYPE_MEDIA_FULL_WIDTH, VIEW_TYPE_MEDIA_SIDE_PLACEMENT,
                VIEW_TYPE_PLAYABLE_MEDIA_PLACEMENT, VIEW_TYPE_TWEET, VIEW_TYPE_INSTAGRAM,
                VIEW_TYPE_PLAYABLE_MEDIA_SIDE_PLACEMENT, VIEW_TYPE_PULL_QUOTE,
                VIEW_TYPE_BYLINE, VIEW_TYPE_DATE, VIEW_TYPE_TAG_LINE,
                VIEW_TYPE_AUTHOR_INFO, VIEW_TYPE_STORY_GAP,
                VIEW_TYPE_INLINE_PLAYABLE_MEDIA, VIEW_TYPE_KICKER, VIEW_TYPE_DECK,
                VIEW_TYPE_GALLERY_OPEN_BUTTON, VIEW_TYPE_AR_WIKITUDE,
                VIEW_TYPE_OLYMPICS_MEDALS, VIEW_TYPE_INLINE_AD)
    }

    private val context: Context = recyclerView.context
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The rows shown, in order; gallery code edits this list directly and must call a notify
     * method afterwards.
     */
    @JvmField
    internal val items = mutableListOf<Any>()
    /**
     * Maps an AdViewInfo type to an offset added to 23 to form that ad's view type; an ad type
     * with no entry gets offset 0, so view type 23.
     */
    @JvmField
    internal val adTypes = SparseIntArray()
    /**
     * Ad views keyed by the adapter position they were last bound at. This class only overwrites
     * entries, never removes them, so adViewAt re-checks that the view still shows the item at
     * that position.
     */
    @JvmField
    internal val adViews = SparseArray<View>()
    @JvmField
    val helper: AdapterHelper = AdapterHelper(context, loader, articleItemsStyle)
    @JvmField
    internal val adInjector = injector ?: DefaultAdInjector()
    /**
     * Main-thread handler used to defer the gallery close check to a later message instead of
     * running it inside the caller.
     */
    @JvmField
    var notifyHandler = Handler(Looper.getMainLooper())

    /**
     * galleryHelper edits items and reports whether anything changed, and only then is the whole
     * list refreshed. GalleryCloseRunnable does the same with true as the first argument.
     */
    fun closeGalleryIfNeed() {
        notifyHandler.post(object : Runnable {
            override fun run() {
                if (galleryHelper.closeGalleryIfNeed(false, items, recyclerView)) {
                    notifyDataSetChanged()
                }
            }
        })
    }

    init {
        // A pool size of 0 makes holders of view type 23 be discarded rather than pooled, so the
        // pool never hands an ad view bound for one item to another position.
        recyclerView.recycledViewPool.setMaxRecycledViews(ViewType.VIEW_TYPE_INLINE_AD - 1, 0) // don't recycle inline ad views
        recyclerView.setViewCacheExtension(object : RecyclerView.ViewCacheExtension() {
            // For view type 23, RecyclerView first gets the view stored for that exact position, if
            // it still shows the item there. Returning null makes it fall back to the pool or
            // onCreateViewHolder.
            override fun getViewForPositionAndType(recycler: RecyclerView.Recycler, position: Int, type: Int): View? {
                return if (type == ViewType.VIEW_TYPE_INLINE_AD - 1) adViewAt(position) else null
            }
        })
        // Requires itemIdGenerator to return the same id for the same item across refreshes and
        // distinct ids for distinct items.
        setHasStableIds(true)
    }

    /**
     * Returns null outside the list, which getViewType maps to VIEW_TYPE_UNKNOWN.
     */
    private fun getItem(position: Int): Any? =
            if (position < 0 || position >= items.size) null else items[position]

    /**
     * The ad view stored for position, or null if none is or it was bound to another item: gallery
     * changes shift items away from the positions their views were stored under.
     */
    fun adViewAt(position: Int): View? = adViews.get(position)
            ?.takeIf { (recyclerView.getChildViewHolder(it) as ArticleContentHolder).item === getItem(position) }

    override fun getItemCount(): Int = items.size

    /**
     * Unlike getItem, this indexes items directly, so position must lie within 0 until items.size.
     */
    override fun getItemId(position: Int): Long {
        return itemIdGenerator.getItemId(items[position])
    }

    /**
     * Result is 0-based. For example, a CharSequence gives VIEW_TYPE_TEXT 3, so 2. An InlineAdItem
     * whose adViewInfo.type maps to 2 in adTypes gives 23 + 2 = 25, and one with no mapping gives
     * 23.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        val type = getViewType(item)
        return if (ViewType.VIEW_TYPE_INLINE_AD == type) {
            ViewType.VIEW_TYPE_INLINE_AD - 1 + adTypes.get((item as InlineAdItem).adViewInfo.type, 0)
        } else {
            type - 1
        }
    }

    /**
     * Every holder is treated as an ArticleContentHolder. After an ad holder is bound, its view is
     * stored under this position for the cache extension, replacing any earlier entry.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val articleHolder = holder as ArticleContentHolder
        articleHolder.bind(getItem(position), position, helper)
        if (holder is AdViewHolder) {
            adViews.put(position, holder.adView.getView())
        }
    }

    /**
     * Turns the 0-based viewType back into a ViewType code. Values up to 23 index values(), so 0
     * becomes 1 and 23 becomes 24; anything above 23 is an ad variant and is treated as
     * VIEW_TYPE_INLINE_AD.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val type =
                if (viewType <= ViewType.VIEW_TYPE_INLINE_AD - 1)
                    ViewType.values()[viewType]
                else
                    ViewType.VIEW_TYPE_INLINE_AD
        // VIEW_TYPE_UNKNOWN and VIEW_TYPE_INLINE_AD have no branch of their own, so both reach the
        // else branch.
        when (type - 1) {
            ViewType.VIEW_TYPE_HEADER - 1 -> return HeaderHolder(inflater.inflate(R.layout.fragment_article_header, parent, false))
            ViewType.VIEW_TYPE_PULL_QUOTE - 1 -> return PullQuoteHolder(inflater.inflate(R.layout.article_fragment_pullquote, parent, false))
            ViewType.VIEW_TYPE_BYLINE - 1 -> return ByLineHolder(inflater.inflate(R.layout.fragment_article_header, parent, false))
            ViewType.VIEW_TYPE_DATE - 1 -> return DateViewHolder(inflater.inflate(R.layout.article_fragment_date, parent, false))
            // A bare View with no layout.
            ViewType.VIEW_TYPE_STORY_GAP - 1 -> return StoryGapHolder(View(context))
            ViewType.VIEW_TYPE_TEXT - 1 -> return TextHolder(inflater.inflate(R.layout.fragment_article_text, parent, false))
            ViewType.VIEW_TYPE_GALLERY_ITEM - 1 -> return GalleryItemHolder(inflater.inflate(R.layout.fragment_article_gallery_item, parent, false))
            ViewType.VIEW_TYPE_MEDIA_FULL_WIDTH - 1 -> return MediaFullWidthHolder(inflater.inflate(R.layout.fragment_article_full_width_media, parent, false))
            ViewType.VIEW_TYPE_PLAYABLE_MEDIA_PLACEMENT - 1 -> return PlayableMediaHolder(inflater.inflate(R.layout.fragment_article_full_width_media, parent, false))
            // Side placements put the media holder's view inside an ArticleFlowableView;
            // SideHolder receives both the wrapper and the inner holder.
            ViewType.VIEW_TYPE_MEDIA_SIDE_PLACEMENT - 1 -> {
                val flowable = ArticleFlowableView(context)
                val sideHolder = MediaFullWidthHolder(inflater.inflate(R.layout.fragment_article_side_media, parent, false))
                flowable.addSideView(sideHolder.itemView)
                return SideHolder(flowable, sideHolder)
            }
            ViewType.VIEW_TYPE_PLAYABLE_MEDIA_SIDE_PLACEMENT - 1 -> {
                val flowable = ArticleFlowableView(context)
                val sideHolder = PlayableMediaHolder(inflater.inflate(R.layout.fragment_article_side_media, parent, false))
                flowable.addSideView(sideHolder.itemView)
                return SideHolder(flowable, sideHolder)
            }
            ViewType.VIEW_TYPE_TAG_LINE - 1 -> return TagLineHolder(inflater.inflate(tagLineLayoutId, parent, false))
            ViewType.VIEW_TYPE_AUTHOR_INFO - 1 -> return AuthorInfoHolder(inflater.inflate(R.layout.fragment_article_author_info, parent, false))
            ViewType.VIEW_TYPE_GALLERY_OPEN_BUTTON - 1 -> return GalleryButtonHolder(EmbeddedGalleryView(context))
            ViewType.VIEW_TYPE_GALLERY_TITLE - 1 -> return GalleryTitleHolder(inflater.inflate(R.layout.fragment_article_header, parent, false))
            ViewType.VIEW_TYPE_KICKER - 1 -> return KickerViewHolder(inflater.inflate(R.layout.fragment_article_header, parent, false))
            ViewType.VIEW_TYPE_DECK - 1 -> return DeckViewHolder(inflater.inflate(R.layout.fragment_article_header, parent, false))
            ViewType.VIEW_TYPE_TWEET - 1 -> return TweetHolder(inflater.inflate(R.layout.fragment_full_width_tweet, parent, false))
            ViewType.VIEW_TYPE_INSTAGRAM - 1 -> return InstagramHolder(inflater.inflate(R.layout.fragment_full_width_instagram, parent, false))
            ViewType.VIEW_TYPE_INLINE_PLAYABLE_MEDIA - 1 -> return InlinePlayableMediaHolder(inflater.inflate(R.layout.fragment_article_inline_video, parent, false))
            ViewType.VIEW_TYPE_AR_WIKITUDE - 1 -> return ArWikitudeViewHolder(inflater.inflate(R.layout.fragment_article_ar_wikitude, parent, false))
            ViewType.VIEW_TYPE_OLYMPICS_MEDALS - 1 -> return OlympicsMedalsItemViewHolder(inflater.inflate(R.layout.fragment_article_olympics_medals, parent, false))
            else -> {
                // Recovers the ad offset: viewType 25 searches adTypes for the value 2, and
                // viewType 23 for 0. VIEW_TYPE_UNKNOWN arrives as 0 and searches for -23.
                val index = adTypes.indexOfValue(viewType - (ViewType.VIEW_TYPE_INLINE_AD - 1))
                // With no matching value, an empty placeholder holder is returned; this includes
                // viewType 23 unless some adTypes entry is 0. Otherwise the injector supplies a
                // new ad view.
                return if (index < 0) {
                    ArticleContentHolder(View(context)) // can't find fitable ad type
                } else {
                    val ad = adInjector.getAdView(parent)
                    AdViewHolder(ad)
                }
            }
        }
    }

    /**
     * Used when no injector is given: it reports no ad positions and supplies EmptyAdView
     * instances.
     */
    internal class DefaultAdInjector : AdInjector {
        override fun getAdView(parent: ViewGroup): AdView {
            return EmptyAdView(parent.context)
        }

        override fun getAdPositions(articleModel: ArticleModel): SparseArray<AdViewInfo> {
            return SparseArray(0)
        }
    }

    /**
     * An ad view that is its own View and does nothing on bind or unbind.
     */
    internal class EmptyAdView(context: Context) : View(context), AdView {
        override fun getView(): View {
            return this
        }

        override fun bind(adViewInfo: AdViewInfo) {

        }

        override fun unbind() {

        }
    }

    /**
     * Non-ad holders are unbound first; super's default result then decides whether the holder is
     * recycled anyway.
     */
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        val articleHolder = holder as ArticleContentHolder
        onUnbindViewHolder(articleHolder)
        return super.onFailedToRecycleView(articleHolder)
    }

    /**
     * Unbinds non-ad holders before they are recycled; ad holders keep their bound content.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val articleHolder = holder as ArticleContentHolder
        onUnbindViewHolder(articleHolder)
        super.onViewRecycled(articleHolder)

    }

    companion object {

        /**
         * Returns a 1-based ViewType code. The first matching branch wins, so an item passing more
         * than one check takes the earlier one, and a new branch must be placed with that in mind.
         * Null and unmatched items give VIEW_TYPE_UNKNOWN.
         */
        @JvmStatic
        fun getViewType(item: Any?): Int {
            // FlowableItem.viewType is read as a 0-based index into values(), so 2 yields
            // VIEW_TYPE_TEXT; it must lie within 0..23.
            return when (item) {
                is TagLine -> ViewType.VIEW_TYPE_TAG_LINE
                is TitleModel -> ViewType.VIEW_TYPE_HEADER
                is InlineAdItem -> ViewType.VIEW_TYPE_INLINE_AD
                is TwitterItem -> ViewType.VIEW_TYPE_TWEET
                is InstagramPlayableItem -> ViewType.VIEW_TYPE_INSTAGRAM
                is PullQuoteItem -> ViewType.VIEW_TYPE_PULL_QUOTE
                is BylineModel -> ViewType.VIEW_TYPE_BYLINE
                is DateModel -> ViewType.VIEW_TYPE_DATE
                is AuthorInfoModel -> ViewType.VIEW_TYPE_AUTHOR_INFO
                is StoryGapItem -> ViewType.VIEW_TYPE_STORY_GAP
                is FlowableItem -> ViewType.values()[item.viewType]
                is InlinePlayableMediaContentItem -> ViewType.VIEW_TYPE_INLINE_PLAYABLE_MEDIA
                is PlayableMediaItem -> ViewType.VIEW_TYPE_PLAYABLE_MEDIA_PLACEMENT
                is GalleryButtonItem -> ViewType.VIEW_TYPE_GALLERY_OPEN_BUTTON
                is GalleryParentItem, is GalleryChildItem-> ViewType.VIEW_TYPE_GALLERY_ITEM
                is GalleryTitleModel -> ViewType.VIEW_TYPE_GALLERY_TITLE
                is ArWikitudeModelItem -> ViewType.VIEW_TYPE_AR_WIKITUDE
                is MediaItem -> ViewType.VIEW_TYPE_MEDIA_FULL_WIDTH
                is OlympicsMedalsModel -> ViewType.VIEW_TYPE_OLYMPICS_MEDALS
                is KickerModel -> ViewType.VIEW_TYPE_KICKER
                is DeckModel -> ViewType.VIEW_TYPE_DECK
                is CharSequence -> ViewType.VIEW_TYPE_TEXT
                is HalfWidthContentItem.Media -> ViewType.VIEW_TYPE_MEDIA_SIDE_PLACEMENT
                is HalfWidthContentItem.PlayableMedia -> ViewType.VIEW_TYPE_PLAYABLE_MEDIA_SIDE_PLACEMENT
                else -> ViewType.VIEW_TYPE_UNKNOWN
            }
        }

        /**
         * Skips ad holders, so their views keep ad content for reuse through adViews; every other
         * holder is unbound.
         */
        private fun onUnbindViewHolder(holder: ArticleContentHolder) {
            if (holder is AdViewHolder) {
                return
            }
            holder.unbind()
        }
    }
}
