package com.evrerel.flagship.features.articles.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evrerel.flagship.features.articles.AdInjector;
import com.evrerel.flagship.features.articles.ArticleData;
import com.evrerel.flagship.features.articles.ArticleManager;
import com.evrerel.flagship.features.articles.ArticleShareCallback;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.recycler.holders.ArticleViewHolder;
import com.evrerel.flagship.features.articles.tracking.ArticleTracker;
import com.lorvalor.android.articles.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

/**
 * RecyclerView responsible for displaying articles
 */

public class ArticlesRecyclerView extends RecyclerView {
    public final ArticleRecyclerAdapter articlesAdapter;
    public final ArticleLayoutManager layoutManager;
    /**
     * Largest diffY/diffX ratio at which a move still counts as horizontal. It comes from
     * angle_threshold and is 0.45 by default.
     */
    private final float angleThreshold;
    private final int distanceThreshold;
    /**
     * Null until the first ACTION_DOWN, so MOVE events before any down leave the lock as it is.
     */
    private Point touchDownPoint;
    private int minFlingVelocity;
    private final int curtainLayout;
    private final int errorLayout;
    private final int articleItemsStyle;

    public ArticlesRecyclerView(Context context) {
        this(context, null);
    }

    public ArticlesRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticlesRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Load layouts to be used for Curtain, Error, etc
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArticlesRecyclerView, 0, 0);

        int tagLineLayoutId;

        try {
            curtainLayout = typedArray.getResourceId(R.styleable.ArticlesRecyclerView_curtain_layout, R.layout.item_article_curtain);
            errorLayout = typedArray.getResourceId(R.styleable.ArticlesRecyclerView_error_layout, R.layout.item_article_error);
            articleItemsStyle = typedArray.getResourceId(R.styleable.ArticlesRecyclerView_article_items_style, R.style.ArticleItemsStyle);
            // Stays 0 when the attribute is absent and is passed to the adapter unchanged.
            tagLineLayoutId = typedArray.getResourceId(R.styleable.ArticlesRecyclerView_tag_line_layout, 0);
            angleThreshold = typedArray.getFloat(R.styleable.ArticlesRecyclerView_angle_threshold, 0.45f);
            distanceThreshold = typedArray.getDimensionPixelSize(R.styleable.ArticlesRecyclerView_distance_threshold, 100);
        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup throws. No reads
            // may follow this call.
            typedArray.recycle();
        }

        // Setup layout manager
        layoutManager = new ArticleLayoutManager(getContext());
        setLayoutManager(layoutManager);

        // Setup item decoration
        int paddingHor = getResources().getDimensionPixelSize(R.dimen.article_card_padding_hor);
        int paddingVert = getResources().getDimensionPixelSize(R.dimen.article_card_padding_vert);
        addItemDecoration(new CardPaddingDecoration(paddingHor, paddingVert));

        // Setup adapter
        articlesAdapter = new ArticleRecyclerAdapter(getContext(), tagLineLayoutId);
        int sidePadding = getResources().getDimensionPixelSize(R.dimen.article_card_container_margin);
        // Two card paddings plus the container margin. For example, 8px padding and a 16px margin
        // give 8*2+16 = 32.
        articlesAdapter.sidePadding = paddingHor * 2 + sidePadding;
        setAdapter(articlesAdapter);

        // We'll use this value to check on fling velocity to know whether or not we should process it or not
        minFlingVelocity = ViewConfiguration.get(this.getContext()).getScaledMinimumFlingVelocity();

        articlesAdapter.curtainViewLayout = curtainLayout;
        articlesAdapter.errorViewLayout = errorLayout;
        articlesAdapter.articleItemsStyle = articleItemsStyle;

        // Horizontal scrolling starts locked. Only a long, flat enough move or the end of a
        // gesture unlocks it.
        layoutManager.blockedHorizontalScroll = true;
    }

    /**
     * Dispatches touch event and checks on Swipe gesture to calculate angle
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownPoint = new Point((int) e.getX(), (int) e.getY());
            // Each new gesture locks horizontal scrolling again until its movement proves
            // horizontal.
            layoutManager.blockedHorizontalScroll = true;
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            // The release is dispatched while the lock still holds, and the lock is cleared only
            // afterwards.
            boolean returned = super.dispatchTouchEvent(e);

            // We finished, reset scroller
            layoutManager.blockedHorizontalScroll = false;
            return returned;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            if (touchDownPoint != null) {
                // For the Move action let's calculate the angle and check if it should be processed or not
                float diffX = Math.abs(touchDownPoint.x - e.getX());
                float diffY = Math.abs(touchDownPoint.y - e.getY());

                // A diffX of 0 yields infinity or NaN. Neither is below the threshold, so
                // scrolling stays locked.
                float angle = diffY / diffX;
                // With the defaults, a move of 200px across and 80px down gives 0.4. That is under
                // 0.45, and 200 exceeds 100, so horizontal scrolling unlocks.
                if (diffX > distanceThreshold && angle < angleThreshold) {
                    layoutManager.blockedHorizontalScroll = false;
                } else {
                    layoutManager.blockedHorizontalScroll = true;
                }
            }
        }

        return super.dispatchTouchEvent(e);
    }

    /**
     * Turns a fast enough horizontal fling into a page swipe when the layout manager supports it
     */
    @Override
    public final boolean fling(int velocityX, int velocityY) {

        LayoutManager layoutManager = getLayoutManager();

        if (layoutManager instanceof SwipeableLayoutManager) {
            SwipeableLayoutManager swipeableLayoutManager = (SwipeableLayoutManager) layoutManager;

            // Slower flings change nothing. For a swipeable layout manager the normal fling is
            // never started, whatever the speed.
            if (Math.abs(velocityX) >= minFlingVelocity) {
                // Simulate swipe on the layout manager based on the velocity
                if (velocityX > 0) {
                    // A positive velocity maps to onSwipeLeft and a negative one to onSwipeRight.
                    swipeableLayoutManager.onSwipeLeft();
                } else {
                    swipeableLayoutManager.onSwipeRight();
                }
            }
            return false;
        }
        else {
            return super.fling(velocityX, velocityY);
        }
    }

    /**
     * This is just a proxy that will provide an Article at a given position
     *
     * @param position Article position
     *
     * @return An Article
     */
    public final ArticleModel getArticle(final int position) {
        return articlesAdapter.getArticle(position);
    }

    public int getCurrentPosition() {
        return layoutManager.getCurrentPosition();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRestoreInstanceState(Parcelable in) {
        if (in instanceof SavedState) {
            SavedState ss = (SavedState) in;
            super.onRestoreInstanceState(ss.parentState);

            // Position and saved article state reach the adapter before the article list is
            // rebuilt.
            setCurrentPosition(ss.articleState.articlePosition);

            articlesAdapter.savedArticleState = ss.articleState;
            // Ids come back in their saved order, each wrapped in a new ArticleData.
            setArticles(Arrays.asList(ss.articleIds));

            setNightMode(ss.nightMode);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Parcelable onSaveInstanceState() {
        // Save the state of the currently shown Articles

        // Preserve the Article IDs and theme preference
        List<ArticleData> articles = new ArrayList<>(articlesAdapter.articles);
        // Ids are copied in adapter order, so restoring rebuilds the same sequence.
        String[] articleIds = new String[articles.size()];
        for (int i = 0; i < articleIds.length; i++) {
            articleIds[i] = articles.get(i).id;
        }

        // Preserve the state of the currently displayed Article
        ArticleState layoutState = layoutManager.getCurrentArticleState();

        return new SavedState(super.onSaveInstanceState(), layoutState, articleIds, articlesAdapter.isNightMode);
    }

    /**
     * @param articleShareCallback Callback used when an Article is shared
     */
    public void setActionShareCallback(final ArticleShareCallback articleShareCallback) {
        articlesAdapter.articleShareCallback = articleShareCallback;
    }

    public void setAdInjector(final AdInjector adInjector) {
        articlesAdapter.adInjector = adInjector;
    }

    /**
     * @param articleItemsClickProvider Handles click events on images and url links from an Article
     */
    public void setArticleItemsProvider(final ArticleItemsClickProvider articleItemsClickProvider) {
        articlesAdapter.articleItemsClickProvider = articleItemsClickProvider;
    }

    /**
     * @param articleLoadedListener Provides callback for when the Article is done loading aka presented
     */
    public void setArticleLoadedListener(final ArticleLoadedListener articleLoadedListener) {
        articlesAdapter.articleLoadedListener = articleLoadedListener;
    }

    /**
     * @param articleLoadingErrorListener Provides callback for when an Article failed to load or display
     */
    public void setArticleLoadingErrorListener(final ArticleLoadingErrorListener articleLoadingErrorListener) {
        articlesAdapter.articleLoadingErrorListener = articleLoadingErrorListener;
    }

    /**
     * @param articleManager API used for downloading articles
     */
    public void setArticleManager(Observable<? extends ArticleManager> articleManager) {
        articlesAdapter.articleManager = articleManager;
    }

    public void setArticles(final List<String> articles) {
        // Replaces the whole list. An empty list leaves no articles, and duplicate ids each get
        // their own entry.
        articlesAdapter.articles.clear();
        for (String articleId : articles) {
            articlesAdapter.articles.add(new ArticleData(articleId));
        }
        articlesAdapter.notifyDataSetChanged();
    }

    /**
     * Scrolls to a specific position
     *
     * @param position Position of the article
     */
    public void setCurrentPosition(int position) {
        // The adapter learns the target first, whichever path below is taken.
        articlesAdapter.currentPosition = position;

        layoutManager.mConfigChange = false;

        // Check whether the target article is already laid out
        boolean isPositionShown = false;
        for (int i = 0, childCount = layoutManager.getChildCount(); i < childCount; i++) {
            if (layoutManager.getPosition(layoutManager.getChildAt(i)) == position) {
                isPositionShown = true;
                break;
            }
        }

        if (isPositionShown) {
            // A target that is already laid out is reached by animation, and the anchor is still
            // updated to match.
            layoutManager.recyclerView.smoothScrollToPosition(position);
            layoutManager.mAnchorPosHolder = position;
            return;
        }

        // Otherwise anchor on the new position and lay out again
        layoutManager.mAnchorPosHolder = position;
        // A target that is not laid out is jumped to on the next layout pass instead of being
        // scrolled through.
        layoutManager.requestLayout();
    }

    public void setFooterAd(FooterAd footerAd) {
        articlesAdapter.footerAd = footerAd;
    }

    public void setNightMode(boolean value) {
        if (articlesAdapter.isNightMode != value) {
            articlesAdapter.isNightMode = value;
            // Items are redrawn only when the value actually changes and there are articles to
            // show.
            if (!articlesAdapter.articles.isEmpty()) {
                articlesAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setSelectionEnabled(boolean value) {
        // Only children attached right now are updated. Item views not currently attached are left
        // as they are.
        for (int i = 0, itemCount = getChildCount(); i < itemCount; i++) {
            View view = getChildAt(i);
            ViewHolder viewHolder = getChildViewHolder(view);

            if (viewHolder instanceof ArticleViewHolder) {
                ((ArticleViewHolder) viewHolder).textLayout.setSelectionEnabled(value);
            }
        }
    }

    public void setShouldBypassCache(boolean value) {
        articlesAdapter.shouldBypassCache = value;
    }

    public void setTrackingProvider(final ArticleTracker articleTracker) {
        articlesAdapter.articleTracker = articleTracker;
    }

    /**
     * Layout manager that can be driven by fling gestures to change Article
     */
    public interface SwipeableLayoutManager {
        /**
         * Fling to the left
         */
        void onSwipeLeft();

        /**
         * Fling to the right
         */
        void onSwipeRight();
    }

    /**
     * Saves ArticlesView state
     */
    public static class SavedState implements Parcelable {
        @SuppressWarnings("unused")
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        private final ArticleState articleState;
        private final String[] articleIds;
        private final Parcelable parentState;
        private final boolean nightMode;

        /**
         * Fields are read in exactly the order writeToParcel writes them. Changing either side
         * alone breaks restoring.
         */
        protected SavedState(Parcel in) {
            // Use the current class' classloader
            ClassLoader classLoader = SavedState.class.getClassLoader();
            ClassLoader articleLayoutClassLoader = ArticleState.class.getClassLoader();

            parentState = in.readParcelable(classLoader);
            // The length is written first so the array can be sized before readStringArray fills
            // it.
            articleIds = new String[in.readInt()];
            in.readStringArray(articleIds);
            articleState = in.readParcelable(articleLayoutClassLoader);
            // The flag travels as a single byte: 1 for night mode, 0 otherwise.
            nightMode = in.readByte() != 0;
        }

        public SavedState(Parcelable parentState, ArticleState articleState, String[] articleIds, boolean nightMode) {
            this.parentState = parentState;
            this.articleIds = articleIds;
            this.articleState = articleState;
            this.nightMode = nightMode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(parentState, flags);
            dest.writeInt(articleIds.length);
            dest.writeStringArray(articleIds);
            dest.writeParcelable(articleState, flags);
            dest.writeByte((byte) (nightMode ? 1 : 0));
        }
    }


}
