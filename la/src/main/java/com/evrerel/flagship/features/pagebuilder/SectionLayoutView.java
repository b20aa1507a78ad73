/*
 * Shows a page-builder section as a vertical stack of popups above a RecyclerView, and lays the
 * section out again when its inputs change. The layout response, the screen size and the
 * recycler's measured size arrive on three PublishSubjects that combineLatest joins. An emission
 * goes on only when its layout or width differs from the adapter's. The adapter is then reset and
 * reloaded from an asynchronous cell list, keeping the scroll position when only the width
 * changed. A scroll listener tracks the first scroll and keeps the application's shared video
 * player in step with its story. Instance state carries the adapter's layout, items and size, and
 * a private Environment hands the view's injected fields to the adapter and routes clicks to the
 * listeners.
 */
package com.evrerel.flagship.features.pagebuilder;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrerel.flagship.features.pagebuilder.holders.StoryViewHolder;
import com.evrerel.flagship.features.pagebuilder.popup.PopupTracker;
import com.evrerel.flagship.features.posttv.VideoManager;
import com.evrerel.flagship.features.posttv.listeners.PostTvApplication;
import com.evrerel.flagship.features.sections.SectionActivity;
import com.evrerel.flagship.features.sections.model.BaseFeatureItem;
import com.evrerel.flagship.features.sections.model.HomepageStory;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.LinkType;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.evrerel.flagship.features.sections.model.ScreenSize;
import com.evrerel.flagship.features.sections.tracking.SectionTrackerFactory;
import com.evrerel.flagship.features.sections.tracking.SectionsTracker;
import com.lorvalor.android.sections.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.wapocontent.ILoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.internal.util.ActionSubscriber;
import rx.subjects.PublishSubject;

/**
 * Section Layout View to perform initialization
 */
public class SectionLayoutView extends LinearLayout {
    /**
     * Has no initializer, so the environment returns null for it until a caller assigns it.
     */
    public AdViewFactory adViewFactory;
    private OnArticleClickedListener articleClickListener;
    private OnBreakingNewsClickedListener breakingNewsClickedListener;
    /**
     * Field initializers run before the constructor body, so this is already set when the adapter
     * is created with it below.
     */
    private Environment environment = new DefaultEnvironment();
    /**
     * Set on the first scroll state change and never cleared, so the start of scrolling is tracked
     * only once for each view instance.
     */
    private boolean hasScrolled = false;
    public AnimatedImageLoader imageLoader;
    public ItemIdGenerator itemIdGenerator;
    private OnLabelClickListener labelClickListener;
    private OnLiveBlogClickListener liveBlogClickListener;
    public String liveBlogSvcUrl;
    private OnLiveVideoClickedListener liveVideoClickedListener;
    public ILoader loader;
    /**
     * Callers push each layout response here with onNext, and onRestoreInstanceState pushes the
     * restored layout. combineLatest emits nothing until screenSize and widthUpdates have also
     * emitted at least once.
     */
    public final PublishSubject<PageBuilderAPIResponse> modelData = PublishSubject.create();
    /**
     * Starts false. setNightModeEnabled acts only when the value changes, and the environment
     * reads this field each time a cell asks.
     */
    private boolean nightModeEnabled;
    private PopupCloseClickListener popupCloseClickListener;
    /**
     * Holds the popup views. onPopupClicked finds a popup by comparing each child's tag with the
     * clicked item.
     */
    public final LinearLayout popupContainer;
    /**
     * Starts as a tracker that records nothing. setPopupTracker ignores null, but the field is
     * public and can still be assigned directly.
     */
    public PopupTracker popupTracker;
    public final RecyclerView recycler;
    /**
     * Each pair is the recycler's measured width first and height second, pushed from onMeasure on
     * every measure pass.
     */
    private final PublishSubject<Pair<Integer, Integer>> widthUpdates;
    public final SectionLayoutAdapter adapter;
    private final PublishSubject<ScreenSize> screenSize;
    /**
     * Stays false until updateScreenSize is first called. It is copied into the adapter on each
     * relayout and also reported by the environment.
     */
    private boolean isPhone;

    /**
     * Section Layout View to perform initialization
     *
     * @param context Context value
     */
    public SectionLayoutView(final Context context) {
        this(context, null);
    }

    /**
     * Section Layout View to perform initialization
     * @param context  Context value
     * @param attrs    AttributeSet value
     */
    public SectionLayoutView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionLayoutView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Both subjects must exist before the combineLatest subscription at the end of this
        // constructor, because it subscribes to them directly.
        this.widthUpdates = PublishSubject.create();
        this.screenSize = PublishSubject.create();
        this.popupTracker = new EmptyPopupTracker();
        this.isPhone = false;
        // A LinearLayout has a layout transition only when one was configured, for example with
        // animateLayoutChanges, so the call is guarded.
        if (getLayoutTransition() != null) {
            // CHANGING is off by default. Enabling it animates children resizing as popups come
            // and go.
            getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        }
        setOrientation(VERTICAL);
        setWeightSum(1.0f);
        // Added first, so the popups sit above the recycler in the vertical stack.
        this.popupContainer = new LinearLayout(context);
        this.popupContainer.setOrientation(VERTICAL);
        // Full width, and the height of its content.
        this.popupContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Has its own transition, so popups are animated as they are added to or removed from the
        // container.
        this.popupContainer.setLayoutTransition(new LayoutTransition());
        addView(this.popupContainer);
        this.recycler = new RecyclerView(context);
        // Fills the space left below the popup container.
        this.recycler.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // RecyclerView saves its own state only when it has an id, so the id is set together with
        // saving enabled.
        this.recycler.setSaveEnabled(true);
        this.recycler.setId(R.id.section_layout_recycler);
        addView(this.recycler);
        // Receives the same environment object that the view holders later use for loaders,
        // listeners and flags.
        this.adapter = new SectionLayoutAdapter(this.recycler, this.environment);
        this.recycler.setAdapter(this.adapter);
        // Kept in a local final so the layout subscriber below can snapshot its scroll state and
        // restore it.
        final SectionLayoutManager layoutManager = new SectionLayoutManager(this.recycler);
        this.recycler.setLayoutManager(layoutManager);
        this.recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * Scrolls back to the story whose item id is attached to the video player.
             */
            private final View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    // The video manager lives on the application object, so nothing happens under
                    // an application that does not implement PostTvApplication.
                    Context context = SectionLayoutView.this.recycler.getContext().getApplicationContext();
                    if (context instanceof PostTvApplication) {
                        Object videoUid = ((PostTvApplication) context).getVideoManager().mVideoFrameLayout.getTag();
                        if (videoUid instanceof Long) {
                            SectionLayoutAdapter sectionLayoutAdapter = SectionLayoutView.this.adapter;
                            Long itemId = (Long) videoUid;
                            // Stays -1 when no story matches, which skips the scroll.
                            int position = -1;
                            for (int i = 0; i < sectionLayoutAdapter.items.size(); i++) {
                                Item data = sectionLayoutAdapter.items.get(i).data;
                                if (data instanceof HomepageStory) {
                                    // The player tag is a Long, but it is compared through
                                    // intValue with the item's Integer hash code. For example, a
                                    // tag of 42L matches a story whose item hash code is 42.
                                    Integer itemHashCode = SectionLayoutAdapter.getItemHashCode(((HomepageStory) data).getItem());
                                    if (itemHashCode != null && itemHashCode.intValue() == itemId.intValue()) {
                                        position = i;
                                        break;
                                    }
                                }
                            }
                            if (position != -1) {
                                // Stops any fling first, so the running scroll does not carry the
                                // list away from the jump target.
                                SectionLayoutView.this.recycler.stopScroll();
                                SectionLayoutView.this.recycler.getLayoutManager().scrollToPosition(position);
                            }
                        }
                    }
                }
            };

            /**
             * Tracks the first scroll of the section.
             *
             * @param recyclerView RecyclerView object
             * @param newState     new scroll state
             */
            @Override
            public final synchronized void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                // Any state change counts, whether dragging, settling or idle. After the flag is
                // set, later changes do not reach the tracker.
                if (!hasScrolled) {
                    SectionLayoutView.this.environment.getTracker().trackSectionStartedScrolling();
                    hasScrolled = true;
                }
            }

            /**
             * On Scrolled will trigger when scroll changes & eventually can stop the video
             *
             * @param recyclerView RecyclerView object
             * @param dx           x distance scrolled
             * @param dy           y distance scrolled
             */
            @Override
            public final void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Context context = recyclerView.getContext().getApplicationContext();
                if (context instanceof PostTvApplication) {
                    VideoManager videoManager = ((PostTvApplication) context).getVideoManager();
                    // The player's tag holds the item id of the story that owns the video. Any
                    // other tag type skips all of the handling below.
                    Object videoUid = videoManager.mVideoFrameLayout.getTag();
                    if (videoUid instanceof Long) {
                        // findViewHolderForItemId finds a holder only when the adapter uses stable
                        // ids and the item is currently attached.
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForItemId((Long) videoUid);
                        if (viewHolder instanceof StoryViewHolder) {
                            StoryViewHolder bvh = (StoryViewHolder) viewHolder;
                            // Without a media view or image there is nothing to measure, so this
                            // returns before videoManager.onScrolled as well.
                            if (bvh.storyView.getMediaView() == null || bvh.storyView.getMediaView().getImageView() == null) {
                                return;
                            }
                            Rect hitRect = new Rect();
                            ((RecyclerView) viewHolder.itemView.getParent()).getHitRect(hitRect);
                            // getLocalVisibleRect overwrites hitRect with the visible part of the
                            // image. Its return value, true when any part of the image is on
                            // screen, is what decides this branch.
                            if (bvh.storyView.getMediaView().getImageView().getLocalVisibleRect(hitRect)) {
                                // With a sticky player, the video is attached to the story again
                                // once its image is visible, using the holder's item id.
                                if (videoManager.mIsStickyPlayer) {
                                    HomepageStoryView storyView = bvh.storyView;
                                    storyView.mediaView.displayVideo(videoManager, viewHolder.getItemId());
                                }
                                return;
                            }
                        }
                        // Reached when the story's holder is not attached, is not a
                        // StoryViewHolder, or its image is fully off screen.
                        videoManager.onScrolled();
                    }
                }
            }
        });
        // The screen size and the measured size are deduplicated, but layouts are not, so pushing
        // the same layout again still reaches the filter.
        Observable.combineLatest(this.modelData, this.screenSize.distinctUntilChanged(), this.widthUpdates.distinctUntilChanged(), new Func3<PageBuilderAPIResponse, ScreenSize, Pair<Integer, Integer>, Trio>() {
            /**
             * {@inheritDoc}
             *
             * @param pageBuilderAPIResponse API response object
             * @param screenSize             ScreenSize value
             * @param pair                   measured width and height
             * @return combined values
             */
            @Override
            public final Trio call(final PageBuilderAPIResponse pageBuilderAPIResponse, final ScreenSize screenSize,
                                   final Pair<Integer, Integer> pair) {
                // Unpacks the measured pair in the order onMeasure builds it: width first, then
                // height.
                return new Trio(pageBuilderAPIResponse, screenSize, pair.first, pair.second);
            }
        }).filter(new Func1<Trio, Boolean>() {
            @Override
            public final Boolean call(final Trio trio) {
                // Passes when either layout is null, the layouts differ, or the width differs.
                // Height and screen size are not compared. For example, with the same layout at
                // 1080 and 1080 the emission is dropped, while a width change from 1080 to 720
                // passes.
                return Boolean.valueOf(!(trio.layout != null && SectionLayoutView.this.adapter.layout != null && trio.layout.equals(SectionLayoutView.this.adapter.layout)) || trio.width != SectionLayoutView.this.adapter.width);
            }
        }).subscribe(new Action1<Trio>() {
            @Override
            public final void call(final Trio trio) {
                final SectionLayoutManager.SavedState savedState;
                // A new or missing layout starts from the top. When the layout is unchanged and
                // only the width changed, the manager's held savedState is reused, or a fresh one
                // is created from the current position.
                if (trio.layout == null || SectionLayoutView.this.adapter.layout == null || !trio.layout.equals(SectionLayoutView.this.adapter.layout)) {
                    savedState = null;
                } else {
                    savedState = layoutManager.savedState == null ? layoutManager.createSavedState() : layoutManager.savedState;
                }
                final SectionLayoutAdapter sectionLayoutAdapter = SectionLayoutView.this.adapter;
                PageBuilderAPIResponse pageBuilderAPIResponse = trio.layout;
                ScreenSize screenSize = trio.screenSize;
                int width = trio.width;
                int height = trio.height;
                sectionLayoutAdapter.isPhone = SectionLayoutView.this.isPhone;
                // Cancels the previous cell load, so its late results cannot overwrite the items
                // of this layout.
                if (sectionLayoutAdapter.subscription != null) {
                    sectionLayoutAdapter.subscription.unsubscribe();
                }
                // The adapter's cached views and items are cleared before the new layout's values
                // are stored.
                sectionLayoutAdapter.releaseViewCacheExtensions();
                sectionLayoutAdapter.items.clear();
                sectionLayoutAdapter.layout = pageBuilderAPIResponse;
                sectionLayoutAdapter.width = width;
                sectionLayoutAdapter.height = height;
                sectionLayoutAdapter.screenSize = screenSize;
                // When restoring, the saved id is passed as a string through concatenation, so an
                // id of 7 becomes "7". Otherwise null is passed.
                Observable cells = savedState == null
                        ? sectionLayoutAdapter.getCellsByPageObs(width, height, screenSize, null)
                        : sectionLayoutAdapter.getCellsByPageObs(width, height, screenSize, "" + savedState.id);
                sectionLayoutAdapter.subscription = cells.subscribe(new ActionSubscriber<List<CellInfo>>(new Action1<List<CellInfo>>() {
                    @Override
                    public final void call(final List<CellInfo> list) {
                        // The scroll position is restored before the items are replaced, so the
                        // next layout pass uses it. Each emitted list fully replaces the previous
                        // one.
                        if (savedState != null) {
                            layoutManager.onRestoreInstanceState(savedState);
                        }
                        sectionLayoutAdapter.items.clear();
                        sectionLayoutAdapter.items.addAll(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(final Throwable th) {
                        // Loading failed and the list stays empty. The layout is forgotten, so the
                        // next emission is not filtered out and lays it out again.
                        sectionLayoutAdapter.layout = null;
                    }
                }, new Action0() {
                    @Override
                    public final void call() {
                        // The list is redrawn when the load completes, not on each emitted list.
                        sectionLayoutAdapter.notifyDataSetChanged();
                    }
                }));
                // Redraws right away with the cleared list, so the old layout's cells are not
                // shown while the new cells load.
                sectionLayoutAdapter.notifyDataSetChanged();
            }
        });
    }

    private Animator getAnimator() {
        // Animates the container's scaleY from its current value down to 0, which collapses it
        // vertically.
        return ObjectAnimator.ofFloat(this.popupContainer, "scaleY", 0.0f);
    }

    public ViewGroup getPopupContainer() {
        return this.popupContainer;
    }

    public PopupTracker getPopupTracker() {
        return this.popupTracker;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super has measured the children, so the recycler's measured size is current.
        // Repeated identical sizes are dropped by distinctUntilChanged.
        this.widthUpdates.onNext(new Pair<>(this.recycler.getMeasuredWidth(), this.recycler.getMeasuredHeight()));
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // States this class did not create are handed straight to the parent.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        final SavedState savedState = (SavedState) state;
        // The parent must receive the same state object it produced in onSaveInstanceState.
        super.onRestoreInstanceState(savedState.parentStates);
        final SectionLayoutAdapter adapter = this.adapter;
        Bundle adapterState = savedState.adapterState;
        if (adapterState != null) {
            adapter.layout = (PageBuilderAPIResponse) adapterState.getSerializable(SectionLayoutAdapter.PARAM_LAYOUT);
            // Items are absent when the state was saved during a load, so an empty list is used
            // and the adapter never holds null.
            ArrayList arrayList = (ArrayList) adapterState.getSerializable(SectionLayoutAdapter.PARAM_ITEMS);
            if (arrayList == null) {
                arrayList = new ArrayList();
            }
            adapter.items = arrayList;
            // Width and height default to 0 when they were not saved.
            adapter.width = adapterState.getInt(SectionLayoutAdapter.PARAM_WIDTH, 0);
            adapter.height = adapterState.getInt(SectionLayoutAdapter.PARAM_HEIGHT, 0);
        }
        if (this.adapter.layout != null) {
            // Because the adapter now holds this same layout, the filter drops the emission while
            // the measured width equals the restored width, so the restored items stay. If no
            // items were saved, width is 0, so any real width passes and the layout is loaded
            // again.
            this.modelData.onNext(this.adapter.layout);
        }
        // Has an effect only if the restored value differs from the current one.
        setNightModeEnabled(savedState.nightModeEnabled);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SectionLayoutAdapter adapter = this.adapter;
        Bundle savedState = new Bundle(5);
        savedState.putSerializable(SectionLayoutAdapter.PARAM_LAYOUT, adapter.layout);
        // The size and items are stored only while no layout is loading
        if (!(adapter.subscription != null && !adapter.subscription.isUnsubscribed())) {
            // A copy is stored, so later clears of adapter.items do not change the saved list, and
            // it is the ArrayList type that restore casts to.
            savedState.putSerializable(SectionLayoutAdapter.PARAM_ITEMS, new ArrayList<>(adapter.items));
            savedState.putInt(SectionLayoutAdapter.PARAM_WIDTH, adapter.width);
            savedState.putInt(SectionLayoutAdapter.PARAM_HEIGHT, adapter.height);
        }
        return new SavedState(superState, savedState, this.nightModeEnabled);
    }

    public void setLabelClickListener(final OnLabelClickListener listener) {
        this.labelClickListener = listener;
    }

    /**
     * Does nothing when the value is unchanged. Otherwise it swaps the background colour and
     * rebinds every cell so the cells can read the new mode from the environment.
     */
    public void setNightModeEnabled(final boolean enabled) {
        if (this.nightModeEnabled != enabled) {
            this.nightModeEnabled = enabled;
            if (this.nightModeEnabled) {
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_black));
            } else {
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.section_front_background));
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    public void setOnArticleClickedListener(final OnArticleClickedListener listener) {
        this.articleClickListener = listener;
    }

    public void setOnBreakingNewsClickedListener(final OnBreakingNewsClickedListener listener) {
        this.breakingNewsClickedListener = listener;
    }

    public void setOnLiveBlogClickListener(final OnLiveBlogClickListener listener) {
        this.liveBlogClickListener = listener;
    }

    public void setOnLiveVideoClickedListener(final OnLiveVideoClickedListener listener) {
        this.liveVideoClickedListener = listener;
    }

    public void setPopupCloseClickListener(final PopupCloseClickListener listener) {
        this.popupCloseClickListener = listener;
    }

    public void setPopupTracker(final PopupTracker tracker) {
        // Null is ignored and the current tracker is kept.
        if (tracker != null) {
            this.popupTracker = tracker;
        }
    }

    public void setRecycledViewPool(final RecyclerView.RecycledViewPool pool) {
        // The pool replaces the recycler's own pool, and is then passed to the adapter's static
        // updateViewPoolLimits.
        this.recycler.setRecycledViewPool(pool);
        SectionLayoutAdapter.updateViewPoolLimits(pool);
    }

    public void setWebClickListener(final WebClickListener listener) {
    }

    /**
     * Method to Notify adapter with screen size.
     *
     * @param screenSize ScreenSize value
     */
    public final void updateScreenSize(ScreenSize screenSize) {
        // Any call marks the view as a phone, whatever size is passed. The first call also lets
        // combineLatest begin emitting.
        this.isPhone = true;
        this.screenSize.onNext(screenSize);
    }

    public interface WebClickListener {
    }

    public interface PopupCloseClickListener {
    }

    /**
     * The environment passes the default label instead whenever the cell's label is empty.
     */
    public interface OnLabelClickListener {
        /**
         * On label click listener
         * @param label label text
         */
        void onLabelClicked(String label);
    }

    public interface OnLiveBlogClickListener {
        /**
         * On live blog click listener
         * @param url live blog url
         */
        void onLiveBlogClicked(String url);
    }

    public interface OnLiveVideoClickedListener {
        /**
         * On live video click listener
         * @param url video url
         */
        void onLiveVideoClicked(String url);
    }

    public interface OnBreakingNewsClickedListener {
        /**
         * On breaking news click listener
         * @param url breaking news url
         */
        void onBreakingNewsClicked(String url);
    }

    public interface OnArticleClickedListener {
        /**
         * On Article click listener
         * @param url          url
         * @param linkType     linktype
         * @param fallbackUrl  fall back url
         * @param fallbackType  fall back type
         * @param headline      head line
         */
        void onArticleClicked(String url, LinkType linkType, String fallbackUrl, LinkType fallbackType, String headline);
    }

    /**
     * Base holder. The adapter binds a CellInfo, which stores the cell and then calls the
     * overridable bind(Item, int). Subclasses override that method and unbind.
     */
    public static class VH extends RecyclerView.ViewHolder {
        protected int availableWidth;
        protected CellInfo cellInfo;
        public Environment environment;
        protected volatile boolean inInitState;

        protected VH(final View view) {
            super(view);
        }

        protected void bind(final Item item, final int position) {
        }

        /**
         * cellInfo is assigned before the subclass bind runs, so subclasses can read the cell's
         * geometry and type during binding.
         */
        final void bind(final CellInfo cellInfo, final int position) {
            this.cellInfo = cellInfo;
            bind(cellInfo.data, position);
        }

        protected final Environment getEnvironment() {
            return this.environment;
        }

        protected final boolean isInInitState() {
            return this.inInitState;
        }

        public final void setAvailableWidth(final int availableWidth) {
            this.availableWidth = availableWidth;
        }

        protected void unbind() {
        }
    }

    /**
     * Describes a cell by its left, top, right and bottom edges, its view type and its id. It is
     * Serializable so the item list can be saved in a Bundle. For example, edges 0, 100, 540 and
     * 400 give a width of 540 and a height of 300.
     */
    public static final class CellInfo implements Serializable {
        final int bottom;
        public boolean alignWithParentBottom;
        public boolean alignWithParentTop;
        public final Item data;
        final int type;
        final int left;
        final int right;
        final int top;
        final String id;

        public CellInfo(final String id, final int type, final Item data, final int left, final int top, final int right, final int bottom) {
            this.id = id;
            this.type = type;
            this.data = data;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        /**
         * method to getHeight.
         *
         * @return int value
         */
        public final int getHeight() {
            return this.bottom - this.top;
        }

        /**
         * method to getWidth
         *
         * @return int value
         */
        public final int getWidth() {
            return this.right - this.left;
        }

        @Override
        public final String toString() {
            // Locale.US keeps the formatted digits the same on every device locale.
            return String.format(Locale.US, "rect: (%d, %d, %d, %d), type: %d, id: %s", this.left, this.top, this.right, this.bottom, this.type, this.id);
        }
    }

    /**
     * Supplied to the adapter and the view holders. Here DefaultEnvironment implements it on top
     * of this view's fields and listeners.
     */
    public interface Environment {
        /**
         * method to Get ad view factory
         *
         * @return AdviewFactory value
         */
        AdViewFactory getAdViewFactory();

        /**
         * Method to get headlines icon provider
         *
         * @return HeadlinesIcon value
         */
        HeadlinesIcon getHeadlinesIconProvider();

        /**
         * Method to Get image loader
         *
         * @return AnimatedImageLoader value
         */
        AnimatedImageLoader getImageLoader();

        /**
         * Method to Get live blog service url
         *
         * @return String value
         */
        String getLiveBlogServiceURL();

        /**
         * Method to Get Loader
         *
         * @return ILoader object
         */
        ILoader getLoader();

        /**
         * Method to Get section tracker
         *
         * @return SectionsTracker
         */
        SectionsTracker getTracker();

        /**
         * Method to check night mode enabled
         *
         * @return boolean value
         */
        boolean isNightModeEnabled();

        /**
         * Method to check for Phone view or not.
         *
         * @return boolean value
         */
        boolean isPhone();

        /**
         * Method to Handle article click event
         *
         * @param url         url value
         * @param linkType    LinkType value
         * @param fallbackUrl fallback url value
         * @param fallbackType LinkType value
         * @param headline    head line value
         */
        void onArticleClicked(String url, LinkType linkType, String fallbackUrl, LinkType fallbackType, String headline);

        /**
         * Method to Handle breaking news click event
         *
         * @param url url value
         */
        void onBreakingNewsClicked(String url);

        /**
         * Method handle label click event. (This will called when label click)
         *
         * @param label         label value
         * @param defaultLabel  default label
         */
        void onLabelClicked(String label, String defaultLabel);

        /**
         * Method to Handle live blog click event
         *
         * @param uri LiveBlog Uri
         */
        void onLiveBlogClicked(String uri);

        /**
         * Method to handle live video click event
         *
         * @param url video Url
         */
        void onLiveVideoClicked(String url);


        /**
         * Method to handle popUp click event
         *
         * @param popupItemData item object
         */
        void onPopupClicked(Item popupItemData);

        /**
         * Method to handle web click event
         *
         * @param url URL value
         */
        void onWebClicked(String url);
    }


    public abstract static class Adapter extends RecyclerView.Adapter<VH> {
        /**
         * Method to get all items from the adapter
         *
         * @return CellInfo list
         */
        public abstract List<CellInfo> getAllItems();
    }

    /**
     * Gives an EmptyAdView for both the big box slot and the story list slot, so those slots get a
     * view that shows nothing.
     */
    public static final class DefaultAdViewFactory implements AdViewFactory {
        public DefaultAdViewFactory() {
        }

        /**
         * Method to get empty view
         *
         * @param parent the Parent ViewGroup
         * @return AdView object
         */
        private static AdView getEmptyView(final ViewGroup parent) {
            return new EmptyAdView(parent.getContext());
        }

        /**
         * Method to get Ad Big box view
         *
         * @param parent the Parent ViewGroup
         * @return AdView object
         */
        @Override
        public final AdView getAdBigBoxVew(final ViewGroup parent) {
            return getEmptyView(parent);
        }

        /**
         * Method to get Ad Story list view
         *
         * @param parent the Parent ViewGroup
         * @return AdView object
         */
        @Override
        public final AdView getAdStoryListView(final ViewGroup parent) {
            return getEmptyView(parent);
        }
    }

    /**
     * A plain View that ignores binding and listeners. getView returns the view itself so it can
     * be placed in the hierarchy like any other ad view.
     */
    static final class EmptyAdView extends View implements AdView {
        public EmptyAdView(final Context context) {
            super(context);
        }

        /**
         * Does nothing; this view shows no ad.
         *
         * @param item        item object
         * @param nightMode   boolean value
         * @param isPhone     boolean value
         * @param inInitState boolean value
         */
        @Override
        public final void bind(final BaseFeatureItem item, final boolean nightMode, final boolean isPhone, final boolean inInitState) {
        }

        @Override
        public final void setAdViewListener(final AdViewListener adViewListener) {
        }

        @Override
        public final void unbind() {
        }

        @Override
        public final View getView() {
            return this;
        }
    }

    /**
     * Reports every popup as not yet shown and discards marks, so no popup is ever suppressed as
     * already seen.
     */
    public static final class EmptyPopupTracker implements PopupTracker {
        @Override
        public final boolean isPopupShown(PageBuilderAPIResponse layout, String itemId) {
            return false;
        }

        @Override
        public final void setPopupShown(PageBuilderAPIResponse layout, String itemId) {
        }
    }

    static final class HeadlinesIconProvider implements HeadlinesIcon {
        /**
         * @param context         application Context object
         * @param iconName        coded icon name
         * @param headLineTextRatio headlines text size ratio
         * @return Drawable object
         */
        @Override
        public final Drawable getIcon(final Context context, final String iconName, final float headLineTextRatio) {
            // A null or empty name gives no icon. Only the subscriber-only string resource maps to
            // an icon, and every other name also gives null.
            if (TextUtils.isEmpty(iconName)) {
                return null;
            }
            if (iconName.equals(context.getString(R.string.subscriber_only))) {
                Drawable drawable;
                // The getDrawable overload that takes a theme exists only from Lollipop on. Older
                // devices use the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = context.getResources().getDrawable(R.drawable.subscriber_only_icon, null);
                } else {
                    drawable = context.getResources().getDrawable(R.drawable.subscriber_only_icon);
                }
                // Scales the bounds by the text ratio and truncates them to ints. For example, an
                // intrinsic size of 40 by 30 with a ratio of 1.5 gives bounds of 60 by 45.
                drawable.setBounds(0, 0, (int) (((float) drawable.getIntrinsicWidth()) * headLineTextRatio), (int) (((float) drawable.getIntrinsicHeight()) * headLineTextRatio));
                return drawable;
            }
            return null;
        }
    }

    /**
     * An inner class, so each getter reads the outer view's field at call time, and values
     * assigned after construction take effect.
     */
    private final class DefaultEnvironment implements Environment {
        private HeadlinesIcon headlinesIconProvider;

        private DefaultEnvironment() {
            this.headlinesIconProvider = new HeadlinesIconProvider();
        }

        @Override
        public final AdViewFactory getAdViewFactory() {
            return SectionLayoutView.this.adViewFactory;
        }

        @Override
        public final HeadlinesIcon getHeadlinesIconProvider() {
            return this.headlinesIconProvider;
        }

        @Override
        public final AnimatedImageLoader getImageLoader() {
            return SectionLayoutView.this.imageLoader;
        }

        @Override
        public final String getLiveBlogServiceURL() {
            return SectionLayoutView.this.liveBlogSvcUrl;
        }

        @Override
        public final ILoader getLoader() {
            return SectionLayoutView.this.loader;
        }

        @Override
        public final SectionsTracker getTracker() {
            // Looked up from the view's context on every call rather than stored.
            return SectionTrackerFactory.get(SectionLayoutView.this.getContext());
        }

        @Override
        public final boolean isNightModeEnabled() {
            return SectionLayoutView.this.nightModeEnabled;
        }

        @Override
        public final boolean isPhone() {
            return SectionLayoutView.this.isPhone;
        }

        /**
         * defines method Article Click with arguments Article clicked
         */
        @Override
        public final void onArticleClicked(String url, LinkType linkType, String fallbackUrl, LinkType fallbackType, String headline) {
            // A click with no listener set is dropped.
            if (SectionLayoutView.this.articleClickListener != null) {
                SectionLayoutView.this.articleClickListener.onArticleClicked(url, linkType, fallbackUrl, fallbackType, headline);
            }
        }

        /**
         * defines method Breaking News Click with argument Breaking News
         */
        @Override
        public final void onBreakingNewsClicked(String url) {
            if (SectionLayoutView.this.breakingNewsClickedListener != null) {
                SectionLayoutView.this.breakingNewsClickedListener.onBreakingNewsClicked(url);
            }
        }

        /**
         * defines method Label Click with arguments Label clicked
         */
        @Override
        public final void onLabelClicked(String label, String defaultLabel) {
            if (SectionLayoutView.this.labelClickListener != null) {
                // An empty label falls back to the default, so a label of "" with a default of
                // "Politics" delivers "Politics".
                SectionLayoutView.this.labelClickListener.onLabelClicked(TextUtils.isEmpty(label) ? defaultLabel : label);
            }
        }

        /**
         * defines method Live Blog Click with argument Live Blog clicked
         */
        @Override
        public final void onLiveBlogClicked(String uri) {
            if (SectionLayoutView.this.liveBlogClickListener != null) {
                SectionLayoutView.this.liveBlogClickListener.onLiveBlogClicked(uri);
            }
        }

        /**
         * defines method Live Video Click with argument Live Video clicked
         */
        @Override
        public final void onLiveVideoClicked(String url) {
            if (SectionLayoutView.this.liveVideoClickedListener != null) {
                SectionLayoutView.this.liveVideoClickedListener.onLiveVideoClicked(url);
            }
        }

        /**
         * defines method Pop up Click with argument Pop up Click
         */
        @Override
        public final void onPopupClicked(Item item) {
            boolean hasCollapseTransitions = false;
            View view = null;
            // After the loop, i is the index of the first child whose tag equals the item, or
            // count when no child matches.
            int count = SectionLayoutView.this.popupContainer.getChildCount();
            int i = 0;
            while (true) {
                if (i >= count) {
                    break;
                }
                View child = SectionLayoutView.this.popupContainer.getChildAt(i);
                if (item.equals(child.getTag())) {
                    view = child;
                    break;
                }
                i++;
            }
            if (view != null) {
                if (SectionLayoutView.this.getLayoutTransition() != null) {
                    // Removing the last popup uses 300 ms and any other popup uses 1200 ms. For
                    // example, with three popups, clicking index 2 gives 300 ms and clicking index
                    // 0 gives 1200 ms. The duration is set on this view's transition, not on the
                    // popup container's.
                    if (i == count - 1) {
                        hasCollapseTransitions = true;
                    }
                    SectionLayoutView.this.getLayoutTransition().setDuration(hasCollapseTransitions ? 300 : 1200);
                }
                SectionLayoutView.this.popupContainer.removeView(view);
            }
            if (SectionLayoutView.this.popupTracker != null) {
                // Marks the popup as shown even when no matching view was found. itemIdGenerator
                // is used without a null check, so it must be assigned before any popup click.
                SectionLayoutView.this.popupTracker.setPopupShown(SectionLayoutView.this.itemIdGenerator.layout, SectionLayoutView.this.itemIdGenerator.getItemId(item));
            }
            if (SectionLayoutView.this.popupCloseClickListener != null) {
                PopupCloseClickListener popupCloseClickListener = SectionLayoutView.this.popupCloseClickListener;
            }
        }

        /**
         * defines method Web Click with argument Web URL
         */
        @Override
        public final void onWebClicked(String url) {
            // Opens the web page only when the view is hosted by a SectionActivity. Otherwise the
            // click is ignored.
            if (SectionLayoutView.this.getContext() instanceof SectionActivity) {
                ((SectionActivity) SectionLayoutView.this.getContext()).openWeb(url);
            }
        }
    }

    /**
     * Writes the parent state, the adapter bundle and the night mode flag in that order, and the
     * parcel constructor must read them back in the same order.
     */
    public static final class SavedState implements Parcelable {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public final SavedState createFromParcel(final Parcel source) {
                return new SavedState(source);
            }

            @Override
            public final SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };
        public final Bundle adapterState;
        public final boolean nightModeEnabled;
        public final Parcelable parentStates;

        private SavedState(final Parcel in) {
            // RecyclerView's class loader is used when unparcelling the parent state and the
            // bundle.
            ClassLoader loader = RecyclerView.SavedState.class.getClassLoader();
            this.parentStates = in.readParcelable(loader);
            this.adapterState = in.readBundle(loader);
            // The flag is stored as 1 or 0, and any nonzero value reads back as true.
            this.nightModeEnabled = in.readInt() != 0;
        }

        public SavedState(final Parcelable parentStates, final Bundle adapterState, final boolean nightModeEnabled) {
            this.parentStates = parentStates;
            this.adapterState = adapterState;
            this.nightModeEnabled = nightModeEnabled;
        }

        /**
         * Describe Contents method for Parcel
         *
         * @return int object
         */
        @Override
        public final int describeContents() {
            return 0;
        }

        /**
         * Write To Parcel method for Parcel
         *
         * @param dest  destination Parcel
         * @param flags flag value
         */
        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.parentStates, flags);
            dest.writeBundle(this.adapterState);
            dest.writeInt(this.nightModeEnabled ? 1 : 0);
        }
    }

    /**
     * Holds one combined emission: the layout, the screen size, and the recycler's measured width
     * and height.
     */
    static final class Trio {
        public final PageBuilderAPIResponse layout;
        public final ScreenSize screenSize;
        public final int width;
        public final int height;

        Trio(final PageBuilderAPIResponse layout, final ScreenSize screenSize, final int width, final int height) {
            this.layout = layout;
            this.screenSize = screenSize;
            this.width = width;
            this.height = height;
        }
    }
}
