/*
 * Shows an article as a scrollable list backed by ArticleContentRecyclerAdapter, and can scale
 * itself up to cover its side padding. setArticle rebuilds the adapter's items in one pass. It
 * numbers the distinct ad types, drops items with no known view type, and folds text that follows
 * a floating media item into a half-width item, measured off-screen. It then appends gallery and
 * tag-line items, notifies the adapter and attaches it. onMeasure derives the zoom scale that
 * ExpandingScrollListener animates toward through animateTo. The other scroll listeners hide the
 * footer ad, keep the sticky video in step, and report the first scroll to the tracker.
 */
package com.evrerel.flagship.features.articles.recycler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.evrerel.flagship.features.articles.AdViewInfo;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.HalfWidthContentItem;
import com.evrerel.flagship.features.articles.models.InstagramPlayableItem;
import com.evrerel.flagship.features.articles.models.MediaItem;
import com.evrerel.flagship.features.articles.models.PlayableMediaItem;
import com.evrerel.flagship.features.articles.models.TagLine;
import com.evrerel.flagship.features.articles.models.TwitterItem;
import com.evrerel.flagship.features.articles.recycler.holders.SideHolder;
import com.evrerel.flagship.features.articles.recycler.video.InlinePlayableMediaHolder;
import com.evrerel.flagship.features.articles.tracking.ArticleTracker;
import com.evrerel.flagship.features.posttv.VideoManager;
import com.evrerel.flagship.features.posttv.listeners.PostTvApplication;
import com.evrerel.view.ArticleFlowableView;
import com.evrerel.view.nested.NestedListView;
import com.lorvalor.android.articles.R;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Main article layout class
 *
 */
public class ArticleContentView extends NestedListView implements View.OnClickListener {
    /**
     * Only read in onClick, where its context is used to reach the application object.
     */
    public RecyclerView rv;
    /**
     * Extra horizontal space per side that the zoomed-in state covers; feeds expandedScaleValue in
     * onMeasure.
     */
    private int sidePadding;
    /**
     * Scale that widens the view by sidePadding on both sides, recomputed on every measure; e.g.
     * width 1000 and sidePadding 40 give 1080 / 1000 = 1.08.
     */
    float expandedScaleValue = 1.0F;
    /**
     * True from the start of animateTo until the animation ends or is cancelled; collapse and the
     * zoom scroll listener start nothing while it is set.
     */
    boolean animating;
    /**
     * Must be assigned before setArticle, setNightMode or setGalleryBarVisibilityListener, which
     * dereference it without a check; getArticle and cleanUp accept null.
     */
    public ArticleContentRecyclerAdapter adapter;
    public FooterAd footerAd;
    public ArticleItemsClickProvider articleItemsClickProvider;

    public ArticleContentView(Context context) {
        super(context);
    }

    public ArticleContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the flag on the adapter's helper for later binding and does not notify the adapter;
     * the background is recoloured only when it is a GradientDrawable, otherwise it keeps its
     * colour.
     */
    public void setNightMode(boolean nightModeEnabled) {
        adapter.helper.nightMode = nightModeEnabled;

        Drawable background = getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(ContextCompat.getColor(getContext(), nightModeEnabled ? R.color.articles_background_night_mode : android.R.color.white));
        }
    }

    public void setSidePadding(int sidePadding) {
        // requestLayout leads to onMeasure, which recomputes expandedScaleValue from the new
        // padding.
        this.sidePadding = sidePadding;
        requestLayout();
    }

    public void setArticle(final ArticleModel article) {
        final ArticleContentRecyclerAdapter articleContentRecyclerAdapter = adapter;
        articleContentRecyclerAdapter.helper.article = article;
        // Old items are cleared first; the rebuilt list is added back in one step before
        // notifyDataSetChanged.
        articleContentRecyclerAdapter.items.clear();
        final SparseArray<AdViewInfo> adPositions = articleContentRecyclerAdapter.adInjector.getAdPositions(article);
        articleContentRecyclerAdapter.adTypes.clear();
        // Gives each distinct ad type the next free index in first-seen order, using -1 as the
        // "absent" default; e.g. types 7, 3, 7 map 7 to 0 and 3 to 1.
        for (int i = 0, n = adPositions.size(); i < n; ++i) {
            final AdViewInfo adViewInfo = adPositions.valueAt(i);
            final int adType = adViewInfo.getType();
            if (articleContentRecyclerAdapter.adTypes.get(adType, -1) == -1) {
                articleContentRecyclerAdapter.adTypes.put(adType, articleContentRecyclerAdapter.adTypes.size());
            }
        }

        List<Object> itemList = articleContentRecyclerAdapter.helper.getContentItemsFromArticle(article, adPositions);

        // Removing through the iterator keeps the walk correct while items are dropped, so the
        // merge loop and adapter only see items with a known view type.
        for (Iterator iter = itemList.iterator(); iter.hasNext(); ) {
            Object item = iter.next();
            if (ArticleContentRecyclerAdapter.getViewType(item) == ArticleContentRecyclerAdapter.ViewType.VIEW_TYPE_UNKNOWN) {
                iter.remove();
            }
        }

        // Text items following a floating media item are merged into it while the text still fits beside the media
        int itemIndex = -1;
        // Merge state: itemIndex is the slot of the side media, halfWidth collects its text,
        // halfWidthHolder is a holder used only for off-screen measuring, and side is the height
        // the text must stay under.
        HalfWidthContentItem halfWidth = null;
        SideHolder halfWidthHolder = null;
        boolean canMerge = true;
        int side = 0;
        for (int i = 0; i < itemList.size(); i++) {
            final Object item = itemList.get(i);
            // The branch runs when no merge is open, the item is not text, or the last measure
            // showed the text no longer fits; an open merge is then written back and its state
            // reset.
            if (halfWidth == null || !(item instanceof CharSequence) || !canMerge) {
                if (halfWidth != null) {
                    // all side items are merged, so store it at first sideItem position
                    itemList.set(itemIndex, halfWidth);
                    halfWidth = null;
                    halfWidthHolder = null;
                    itemIndex = -1;
                    side = 0;
                    canMerge = true;
                } else {
                    final boolean isPlayableMedia = item instanceof PlayableMediaItem;
                    final boolean isMedia = item instanceof MediaItem;
                    // Only plain or playable media other than Instagram and Twitter items can open
                    // a merge, and only when floating (float position not 0).
                    if (!(isPlayableMedia || isMedia) || item instanceof InstagramPlayableItem || item instanceof TwitterItem) continue;
                    MediaItem mediaItem = (MediaItem) item;
                    final boolean isSideItem = mediaItem.getFloatPosition() != 0;
                    if (!isSideItem) continue;
                    // The new half-width item starts with empty text, and the media's own title is
                    // hidden.
                    halfWidth = isPlayableMedia ? new HalfWidthContentItem.PlayableMedia(item, "") : new HalfWidthContentItem.Media(item, "");
                    ((MediaItem) item).setShouldShowTitle(false);
                    // A holder of the half-width view type is taken from the recycled pool or
                    // created, so measuring does not disturb visible rows.
                    if ((halfWidthHolder = (SideHolder) articleContentRecyclerAdapter.recyclerView.getRecycledViewPool().getRecycledView(halfWidth.getViewType())) == null) {
                        halfWidthHolder = (SideHolder) articleContentRecyclerAdapter.createViewHolder(articleContentRecyclerAdapter.recyclerView, halfWidth.getViewType());
                    }
                    itemIndex = i;
                    canMerge = true;
                }
                continue;
            } else if (TextUtils.isEmpty(halfWidth.getText())) {
                halfWidth.setText((CharSequence) item);
            } else {
                halfWidth.setText(TextUtils.concat(halfWidth.getText(), "\n", (CharSequence) item));
            }

            // The text's slot is nulled rather than removed so indexes stay valid during the loop;
            // nulls are dropped after it.
            itemList.set(i, null);
            if (halfWidthHolder == null) continue;
            halfWidthHolder.bind(halfWidth, i, articleContentRecyclerAdapter.helper);
            // Measured at the recycler's width with unspecified height, so each column reports its
            // natural height.
            halfWidthHolder.itemView.measure(MeasureSpec.makeMeasureSpec(articleContentRecyclerAdapter.recyclerView.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
            ((ArticleFlowableView) halfWidthHolder.itemView).setMeasureSideView(false);
            if (side == 0) {
                // Set once per merge, from the first measurement after the first text, padding
                // included; later texts are compared against it.
                side = halfWidthHolder.itemView.getMeasuredHeight() + halfWidthHolder.itemView.getPaddingTop() + halfWidthHolder.itemView.getPaddingBottom();
            }
            ArticleFlowableView afv = (ArticleFlowableView) halfWidthHolder.itemView;
            // Decides whether the next text may join; e.g. side 600 and text 580 with 20 top and
            // bottom padding gives 620, not below 600, so the next text closes the merge. The text
            // just merged stays merged.
            canMerge = afv.sideTextView.getMeasuredHeight() + afv.getPaddingTop() + afv.getPaddingBottom() < side;
            ((ArticleFlowableView) halfWidthHolder.itemView).setMeasureSideView(true);
            articleContentRecyclerAdapter.recyclerView.getRecycledViewPool().putRecycledView(halfWidthHolder);
        }
        // A merge still open at the end of the list is stored the same way.
        if (halfWidth != null) {
            itemList.set(itemIndex, halfWidth);
        }
        // Removes every null left by merged text.
        itemList.removeAll(Collections.singleton(null));

        // Gallery items are added after merging, so they never join a half-width item.
        articleContentRecyclerAdapter.galleryHelper.addStaticGalleryItemsTo(itemList);

        articleContentRecyclerAdapter.helper.embeddedGalleryClick = new EmbeddedGalleryClickListener(articleContentRecyclerAdapter);

        // A tag line is appended last, only when a layout id greater than zero is configured.
        if (articleContentRecyclerAdapter.tagLineLayoutId > 0) {
            itemList.add(new TagLine());
        }

        articleContentRecyclerAdapter.items.addAll(itemList);
        articleContentRecyclerAdapter.notifyDataSetChanged();

        // Attaches the adapter even when it is already set, after its items are refreshed.
        setAdapter(adapter);
    }

    public ArticleModel getArticle() {
        return adapter != null ? adapter.helper.article : null;
    }

    /**
     * Unbinds the holder of each tracked ad view, then clears the map and detaches the adapter.
     * The ad views must be children of the adapter's recycler view, since their holders are looked
     * up there.
     */
    public final void cleanUp() {
        if (adapter != null) {
            ArticleContentRecyclerAdapter articleContentRecyclerAdapter = adapter;
            if (articleContentRecyclerAdapter.adViews != null) {
                for (int i = 0; i < articleContentRecyclerAdapter.adViews.size(); i++) {
                    RecyclerView.ViewHolder holder = articleContentRecyclerAdapter.recyclerView.getChildViewHolder(
                            articleContentRecyclerAdapter.adViews.get(articleContentRecyclerAdapter.adViews.keyAt(i)));
                    if (holder instanceof AdViewHolder) {
                        ((AdViewHolder) holder).unbind();
                    }
                }
                articleContentRecyclerAdapter.adViews.clear();
            }
        }
        setAdapter(null);
    }

    public void setGalleryBarVisibilityListener(GalleryBarVisibilityListener listener) {
        adapter.galleryHelper.galleryBarVisibilityListener = listener;
    }

    public void onClick(View view) {
        Context context = rv.getContext().getApplicationContext();
        if (context instanceof PostTvApplication) {
            final VideoManager videoManager = ((PostTvApplication) context).getVideoManager();
            final Object videoHolderItemId = videoManager.mVideoFrameLayout.getTag();
        }
    }


    /**
     * Hides the footer ad while an inline ad is visible
     */
    public final static class ArticleViewItemsScrollStatusChangeListener extends RecyclerView.OnScrollListener {
        private LinearLayoutManager layoutManager;
        private ArticleContentRecyclerAdapter adapter;
        private FooterAd footerAd;

        /**
         * The layout manager is captured once, so this view must already have a
         * LinearLayoutManager when the listener is built.
         */
        public ArticleViewItemsScrollStatusChangeListener(ArticleContentView rv, ArticleContentRecyclerAdapter adapter, FooterAd footerAd) {
            layoutManager = (LinearLayoutManager) rv.getLayoutManager();
            this.adapter = adapter;
            this.footerAd = footerAd;
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Scans every visible position for an ad view; e.g. positions 4 to 7 with an ad at 6
            // set hasAd and stop the scan. With no ad map the scan is skipped and hasAd stays
            // false.
            int i = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            boolean hasAd = false;
            if (adapter.adViews != null) {
                while (i <= lastPosition) {
                    if (adapter.adViewAt(i) != null) {
                        hasAd = true;
                        break;
                    }
                    i++;
                }
            }

            // The footer is shown only while no inline ad is on screen.
            if (footerAd != null) footerAd.setViewVisibility(!hasAd);
        }
    }

    /**
     * Detect if there are scroll events to collapse / expand article
     */
    public final class ExpandingScrollListener extends RecyclerView.OnScrollListener {
        public ExpandingScrollListener() {
        }

        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        /**
         * Zoomed means scale above 1. Scrolling up at the list top, with the first child within 10
         * px of the top, collapses to 1. Scrolling down away from the top while not zoomed
         * expands. articleItemsClickProvider must be set.
         */
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!articleItemsClickProvider.shouldZoomOnScroll() || animating) {
                return;
            }
            boolean isZoomed = getScaleX() > 1.0F;
            boolean isOnTop = getFirstVisiblePosition() == 0;
            View topView = getChildAt(0);
            int top = topView != null ? topView.getTop() : 0;

            if (dy < 0 && isOnTop && top < 10 && isZoomed) {
                collapse();
            } else if (dy > 0 && !isOnTop && !isZoomed && !animating) {
                animateTo(expandedScaleValue);
            }
        }
    }

    /**
     * A collapse requested during a running animation is dropped, not queued.
     */
    public final void collapse() {
        if (animating) {
            return;
        }
        animateTo(1.0F);
    }

    /**
     * Called after each view-removal override so the adapter can close the gallery bar if needed.
     */
    private void checkGalleryCloseBar() {
        if (getAdapter() instanceof ArticleContentRecyclerAdapter) {
            ((ArticleContentRecyclerAdapter) getAdapter()).closeGalleryIfNeed();
        }
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
        checkGalleryCloseBar();
    }

    @Override
    public void removeViews(int start, int count) {
        super.removeViews(start, count);
        checkGalleryCloseBar();
    }

    @Override
    public void removeAllViewsInLayout() {
        super.removeAllViewsInLayout();
        checkGalleryCloseBar();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        this.expandedScaleValue = (float) (sidePadding * 2 + width) / (float) width;
    }

    /**
     * Scale this view in X and Y to compensate for sidePadding
     * @param scaleValue 1.0 == no scale. Bigger than 1 means the view is scaled up.
     */
    final void animateTo(float scaleValue) {
        animating = true;
        ViewCompat.animate(this).scaleX(scaleValue).scaleY(scaleValue).setDuration(250L).setListener(
            new ViewPropertyAnimatorListenerAdapter() {
                public final void onAnimationStart(View view) {
                }

                public final void onAnimationEnd(View view) {
                    animating = false;
                }

                public final void onAnimationCancel(View view) {
                    animating = false;
                }
            }
        ).start();
    }

    /**
     * Treats a Long tag on the video frame as an adapter item id. A matching inline holder with an
     * image view redisplays the video while the player is sticky; no match or another holder type
     * makes the manager handle the scroll. A tag that is not a Long does nothing.
     */
    public final class VideoScrollListener extends RecyclerView.OnScrollListener {
        public VideoScrollListener() {
        }

        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            Context context = recyclerView.getContext().getApplicationContext();
            if (context instanceof PostTvApplication) {
                VideoManager videoManager = ((PostTvApplication) context).getVideoManager();
                final Object tag = videoManager.mVideoFrameLayout.getTag();
                if (tag instanceof Long) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForItemId((Long) tag);
                    if (holder instanceof InlinePlayableMediaHolder) {
                        InlinePlayableMediaHolder h = (InlinePlayableMediaHolder) holder;
                        if (h.mImageView != null && videoManager.mIsStickyPlayer) {
                            h.displayVideo(videoManager, holder.getItemId());
                        }
                    } else {
                        videoManager.onScrolled();
                    }
                }
            }
        }
    }

    /**
     * Ids are the items' int hash codes widened to long, so items with equal hash codes get the
     * same id.
     */
    public static final class ArticleItemIdGenerator implements ItemIdGenerator {
        public ArticleItemIdGenerator() {
        }

        public final long getItemId(Object item) {
            return item.hashCode();
        }
    }

    public final class ArticleTrackerScrollListener extends RecyclerView.OnScrollListener {
        private final ArticleTracker articleTracker;

        public ArticleTrackerScrollListener(ArticleTracker articleTracker) {
            this.articleTracker = articleTracker;
        }

        /**
         * Fires on the first scroll state change of any kind, reports the current article, then
         * unregisters itself, so each registration reports once.
         */
        @Override
        public final synchronized void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            articleTracker.onArticleStartedScrolling(adapter.helper.article);
            recyclerView.removeOnScrollListener(this);
        }
    }
}
