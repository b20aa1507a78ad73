/*
 * Turns a page-builder layout response into positioned grid cells and serves them to a
 * RecyclerView. Each cell's size comes from binding its item to a holder of the matching type,
 * taken from the recycled pool or created, and measuring it. getCellsByPageObs drives a
 * PageIterator through GridCalcRunnable, which lays out one cell per main-thread message and emits
 * growing snapshots. The consumer stores each snapshot in items, which getItemCount,
 * getItemViewType, getItemId and onBindViewHolder then read. Big-box ad views are kept by position
 * in adViews and handed back through a view-cache extension instead of the pool.
 */
package com.evrerel.flagship.features.pagebuilder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrerel.flagship.features.pagebuilder.SectionLayoutView.CellInfo;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView.Environment;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView.VH;
import com.evrerel.flagship.features.pagebuilder.holders.AdBigBoxViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.BorderViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.BreakingNewsViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.LabelViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.ListCardViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.LiveImageViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.LiveVideoBarViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.LiveVideoViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.LiveblogViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.OlympicsMedalsViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.ProgressViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.ScoreboardViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.StoryListAdViewHolder;
import com.evrerel.flagship.features.pagebuilder.holders.StoryViewHolder;
import com.evrerel.flagship.features.sections.model.Feature;
import com.evrerel.flagship.features.sections.model.FeatureItem;
import com.evrerel.flagship.features.sections.model.HomepageStory;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.ItemType;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.evrerel.flagship.features.sections.model.ScreenSize;
import com.lorvalor.android.sections.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class SectionLayoutAdapter extends SectionLayoutView.Adapter implements GridCellFactory {
    /**
     * Keys are prefixed with the class's simple name, giving values such as
     * "SectionLayoutAdapter.layout".
     */
    static final String PARAM_LAYOUT = SectionLayoutAdapter.class.getSimpleName() + ".layout";
    static final String PARAM_ITEMS = SectionLayoutAdapter.class.getSimpleName() + ".items";
    static final String PARAM_WIDTH = SectionLayoutAdapter.class.getSimpleName() + ".width";
    static final String PARAM_HEIGHT = SectionLayoutAdapter.class.getSimpleName() + ".height";
    private static final String PARAM_VIEW_STATE = SectionLayoutAdapter.class.getSimpleName() + ".viewsStates.";
    final RecyclerView recyclerView;
    /**
     * The current cell list; getAllItems returns this same list, not a copy.
     */
    ArrayList<CellInfo> items = new ArrayList<>();
    int width;
    int height;
    PageBuilderAPIResponse layout;
    boolean isPhone;
    ScreenSize screenSize;
    Subscription subscription;
    /**
     * Pixel width of vertical borders; it is both the width they are measured at and the value
     * getVerticalBorderWidth reports.
     */
    private final int borderSizeThin;
    /**
     * Bound to the main looper, so GridCalcRunnable's reposted steps run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LayoutInflater inflater;
    /**
     * Maps an adapter position to the big-box ad view last bound there; the cache extension reads
     * it and releaseViewCacheExtensions empties it.
     */
    private final SparseArray<View> adViews = new SparseArray<>();
    private Environment environment;
    SectionLayoutAdapter(RecyclerView recyclerView, Environment environment) {
        Context context = recyclerView.getContext();
        this.recyclerView = recyclerView;
        if (this.recyclerView.getRecycledViewPool() != null) {
            updateViewPoolLimits(this.recyclerView.getRecycledViewPool());
        }
        // RecyclerView asks this extension before its pool. A big-box ad position gets back the
        // view already bound there. Every other type gets null and falls through to normal
        // recycling or creation.
        this.recyclerView.setViewCacheExtension(new RecyclerView.ViewCacheExtension() {
            @Override
            public View getViewForPositionAndType(RecyclerView.Recycler recycler, int position, int type) {
                if (type == ViewType.TYPE_AD_BIG_BOX.ordinal()) {
                    return adViews.get(position);
                }
                return null;
            }
        });
        inflater = LayoutInflater.from(context);
        borderSizeThin = context.getResources().getDimensionPixelSize(R.dimen.cell_border_size_vertical);
        this.environment = environment;
        // Ids come from getItemId: a content hash plus the position for video stories, the position
        // otherwise.
        setHasStableIds(true);
    }
    /**
     * Hashes the caption, url, stream url and YouTube id joined together. Null fields join as the
     * text "null" rather than throwing. Non-video items give null, which makes getItemId fall back
     * to the plain position.
     */
    static Integer getItemHashCode(FeatureItem feature) {
        if (feature != null && feature.media != null && feature.media.video != null) {
            String content = feature.media.caption + feature.media.url + feature.media.video.streamUrl + feature.media.video.youTubeId;
            return content.hashCode();
        } else {
            return null;
        }
    }
    /**
     * "card" is tested first, so any type containing it becomes list_card. Any type containing
     * "ad/leaderboard" becomes the leaderboard-hp name. Other types pass through unchanged.
     */
    @Deprecated private static String correctTypeForTest(String itemType) {
        if (itemType.contains("card")) {
            itemType = ViewType.TYPE_LIST_CARD.itemTypeName;
        } else if (itemType.contains("ad/leaderboard")) {
            itemType = ViewType.TYPE_AD_LEADERBOARD.itemTypeName;
        }
        return itemType;
    }
    /**
     * A null item or an empty type gives TYPE_NONE. Names that findType cannot match also end up
     * as TYPE_NONE.
     */
    private static int getItemType(Item item) {
        return (item == null || TextUtils.isEmpty(item.itemType))
                ? ViewType.TYPE_NONE.ordinal()
                : ViewType.findType(correctTypeForTest(item.itemType)).ordinal();
    }
    /**
     * Borrows a pooled holder of the type, or creates one, and binds the item at position 0 with
     * inInitState set. It measures at an exact width and returns {measured width, measured
     * height}. The height is forced to 0 when the width is not positive.
     */
    private int[] measure(Item item, int type, int width, int height) {
        VH holder = (VH) recyclerView.getRecycledViewPool().getRecycledView(type);
        if (null == holder) {
            holder = createViewHolder(recyclerView, type);
        }
        try {
            View result = holder.itemView;
            holder.inInitState = true;
            holder.environment = environment;
            holder.setAvailableWidth(width);
            holder.bind(item, 0);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            // A spec of 0 is UNSPECIFIED with size 0, letting the view pick its own height. An
            // explicit height, or a fixed height in the layout params, overrides this.
            int heightSpec = 0;
            if (height != 0) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            } else {
                ViewGroup.LayoutParams params = result.getLayoutParams();
                if (params != null && params.height >= 0) {
                    heightSpec = View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY);
                }
            }
            result.measure(widthSpec, heightSpec);
            // Returning the holder lets the next measure or bind of this type reuse it. Big-box
            // holders are dropped here, because their pool limit is 0.
            recyclerView.getRecycledViewPool().putRecycledView(holder);
            return new int[]{
                    result.getMeasuredWidth(),
                    result.getMeasuredWidth() <= 0 ? 0 : result.getMeasuredHeight()
            };
        } finally {
            // Runs after the holder is back in the pool and also on exceptions, so a pooled holder
            // never keeps the measured item or the environment.
            holder.unbind();
            holder.inInitState = false;
            holder.environment = null;
        }
    }
    /**
     * Types without a dedicated holder get a plain empty View. These include dynamic, banner,
     * column, chain, none and most ad types. Story-list and big-box ads get views from the
     * environment's ad factory.
     */
    private VH createHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // viewType must be a ViewType ordinal; any other value throws
        // ArrayIndexOutOfBoundsException.
        ViewType type = ViewType.values()[viewType];
        switch (type) {
            case TYPE_DYNAMIC_VIEW:
                return new SectionLayoutView.VH(new View(context));
            case TYPE_LIVE_BLOG_PRIME_TIME:
                return new LiveblogViewHolder(inflater.inflate(R.layout.sf_module_live_blog, parent, false));
            case TYPE_BANNER:
                return new SectionLayoutView.VH(new View(context));
            case TYPE_AD_RIGHT_RAIL:
                return new SectionLayoutView.VH(new View(context));
            case TYPE_AD_FLEX:
                return new SectionLayoutView.VH(new View(context));
            case TYPE_AD_LEADERBOARD:
                return new SectionLayoutView.VH(new View(context));
            case TYPE_AD_NATIVE:
                return new SectionLayoutView.VH(new View(context));
            case TYPE_AD_STORY_LIST:
                return new StoryListAdViewHolder(environment.getAdViewFactory().getAdStoryListView(parent));
            case TYPE_LIVE_IMAGE:
            case TYPE_ELECTIONS_LIVE_IMAGE:
                return new LiveImageViewHolder(inflater.inflate(R.layout.sf_module_live_elections_map, parent, false));
            case TYPE_STORY:
            case TYPE_HOMEPAGE_STORY:
                return new StoryViewHolder(
                    StoryViewHolder.StoryType.HOMEPAGE,
                    inflater.inflate(R.layout.grid_cell_story, parent, false),
                    environment.getHeadlinesIconProvider()
                );
            case TYPE_STORY_LIST_STORY:
                return new StoryViewHolder(
                    StoryViewHolder.StoryType.STORY_LIST,
                    inflater.inflate(R.layout.grid_cell_story, parent, false),
                    environment.getHeadlinesIconProvider()
                );
            case TYPE_LIST_CARD:
                return new ListCardViewHolder(
                    inflater.inflate(R.layout.sf_list_card, parent, false),
                    environment.getHeadlinesIconProvider()
                );
            case TYPE_AD_BIG_BOX:
                return new AdBigBoxViewHolder(environment.getAdViewFactory().getAdBigBoxVew(parent));
            case TYPE_PROGRESS:
                return new ProgressViewHolder(inflater.inflate(R.layout.grid_progress_item, parent, false));
            case TYPE_BORDER_HORIZONTAL:
                return new BorderViewHolder(inflater.inflate(R.layout.sf_border_item, parent, false), true);
            case TYPE_BORDER_VERTICAL:
                return new BorderViewHolder(inflater.inflate(R.layout.sf_border_item, parent, false), false);
            case TYPE_LABEL:
                return new LabelViewHolder(inflater.inflate(R.layout.grid_cell_label, parent, false));
            case TYPE_BREAKING:
                return new BreakingNewsViewHolder(inflater.inflate(R.layout.breaking_news_overlay, parent, false));
            case TYPE_LIVE_VIDEO:
                return new LiveVideoViewHolder(inflater.inflate(R.layout.live_video_overlay, parent, false));
            case TYPE_LIVE_VIDEO_BAR:
                return new LiveVideoBarViewHolder(inflater.inflate(R.layout.live_video_overlay, parent, false));
            case TYPE_SCOREBOARD:
                return new ScoreboardViewHolder(inflater.inflate(R.layout.scoreboard_card, parent, false));
            case TYPE_OLYMPICS_MEDALS:
                return new OlympicsMedalsViewHolder(inflater.inflate(R.layout.olympics_medal_holder, parent, false));
            case TYPE_COLUMN:
            case TYPE_CHAIN:
            default:
                return new SectionLayoutView.VH(new View(context));
        }
    }
    /**
     * Sets each type's pool limit from cachedViewCount, which is 5 unless given; homepage and
     * story-list stories get 20, leaderboards 10, horizontal borders 30. Big-box ads are then
     * forced to 0, so they live only in adViews.
     */
    public static void updateViewPoolLimits(RecyclerView.RecycledViewPool pool) {
        if (pool != null) {
            for (ViewType type : ViewType.values()) {
                pool.setMaxRecycledViews(type.ordinal(), type.cachedViewCount);
            }
            pool.setMaxRecycledViews(ViewType.TYPE_AD_BIG_BOX.ordinal(), 0);
        }
    }
    /**
     * The cell's right and bottom come from its measured size. For example, x=0, y=400 and a 320×2
     * border give a cell spanning (0,400)–(320,402).
     */
    @Override public CellInfo createBottomBorder(Item data, int x, int y, int width, String idPrefix) {
        int type = ViewType.TYPE_BORDER_HORIZONTAL.ordinal();
        int[] size = measure(data, type, width, 0);
        return new CellInfo(idPrefix + "id:bottomborder", type, data, x, y, x + size[0], y + size[1]);
    }
    @Override
    public CellInfo createCell(Item data, int x, int y, int width, String idPrefix) {
        int type = getItemType(data);
        int[] size = measure(data, type, width, 0);
        return new CellInfo(idPrefix, type, data, x, y, x + size[0], y + size[1]);
    }
    @Override public CellInfo createLabel(Item data, int x, int y, int width, String idPrefix) {
        int type = ViewType.TYPE_LABEL.ordinal();
        int[] size = measure(data, type, width, 0);
        return new CellInfo(idPrefix, type, data, x, y, x + size[0], y + size[1]);
    }
    @Override
    public CellInfo createVerticalBorder(Item data, int x, int y, int height, String idPrefix) {
        int type = ViewType.TYPE_BORDER_VERTICAL.ordinal();
        // Measured at the thin border width and the exact height the caller passes.
        int[] size = measure(data, type, borderSizeThin, height);
        return new CellInfo(idPrefix + "id:verticalborder", type, data, x, y, x + size[0], y + size[1]);
    }
    @Override
    public List<CellInfo> getAllItems() {
        return items;
    }
    /**
     * Cold observable: each subscription reads layout at subscribe time. A null layout emits one
     * empty list and completes. Otherwise iteration starts at (0,0) with the class's simple name
     * as the id prefix, and headId becomes the target cell that delays the first emission.
     */
    final Observable<List<CellInfo>> getCellsByPageObs(final int width, final int viewPortHeight, final ScreenSize screenSize, final String headId) {
        return Observable.create(new Observable.OnSubscribe<List<CellInfo>>() {
            @Override public void call(Subscriber<? super List<CellInfo>> subscriber) {
                PageBuilderAPIResponse layout = SectionLayoutAdapter.this.layout;
                ArrayList<CellInfo> cellsList = new ArrayList<>();
                if (layout == null) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(cellsList);
                        subscriber.onCompleted();
                    }
                } else {
                    PageIterator iterator = new PageIterator(screenSize, layout.regionsContainer,
                            SectionLayoutAdapter.this, SectionLayoutAdapter.this.isPhone);
                    iterator.init(0, 0, width, SectionLayoutAdapter.this.getClass().getSimpleName());
                    // The first step runs on the subscribing thread; every later step is posted to
                    // the main-thread handler.
                    new GridCalcRunnable(handler, iterator, subscriber, width, viewPortHeight, headId).run();
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public long getItemId(int position) {
        // For a video story the high 32 bits hold the position and the low 32 the hash. The mask
        // stops a negative hash from filling the high bits. For example, position 3 with hash -1
        // gives 0x3FFFFFFFF (17179869183).
        Item item = items.get(position).data;
        if (item instanceof HomepageStory) {
            Integer hashCode = getItemHashCode(((HomepageStory) item).getItem());
            if (hashCode != null) {
                return ((long) position << 32) | (hashCode & 0xFFFFFFFFL);
            }
        }
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }
    @Override
    public int getVerticalBorderWidth() {
        return borderSizeThin;
    }
    /**
     * Builds and binds a standalone view for a feature outside the list. Its holder is neither
     * pooled nor unbound here.
     */
    public View makePopupView(Feature feature) {
        VH holder = createHolder(recyclerView, getItemType(feature));
        holder.environment = environment;
        holder.inInitState = false;
        holder.bind(feature, 0);
        return holder.itemView;
    }
    @Override public void onBindViewHolder(VH holder, int position) {
        holder.environment = environment;
        // Binds the whole CellInfo with its real position, unlike measure, which binds the bare
        // item at 0.
        holder.bind(items.get(position), position);
        if (holder instanceof AdBigBoxViewHolder) {
            // Recording the view by position is what lets the cache extension return it later
            // without rebinding.
            adViews.put(position, ((AdBigBoxViewHolder) holder).adView.getView());
        }
    }
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (subscription != null) {
            // GridCalcRunnable checks the subscription before each step, so unsubscribing ends the
            // layout loop at its next message.
            subscription.unsubscribe();
            subscription = null;
        }
    }
    @Override public void onViewRecycled(VH holder) {
        // Big-box holders stay bound through recycling so their cached views remain usable; only
        // releaseViewCacheExtensions unbinds them.
        if (holder instanceof AdBigBoxViewHolder) {
            return;
        }
        super.onViewRecycled(holder);
        holder.unbind();
        holder.environment = null;
    }
    /**
     * Each cached ad view's holder is found through getChildViewHolder and unbound, then the
     * position map is emptied.
     */
    public void releaseViewCacheExtensions() {
        if (adViews == null) {
            return;
        }
        for (int i = 0; i < adViews.size(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(adViews.get(adViews.keyAt(i)));
            if (holder instanceof AdBigBoxViewHolder) {
                ((AdBigBoxViewHolder) holder).unbind();
            }
        }
        adViews.clear();
    }
    /**
     * Each constant's ordinal serves as the RecyclerView view type and the pool-limit key, so
     * reordering constants changes both. itemTypeName is matched against Item.itemType.
     */
    enum ViewType {
        TYPE_BREAKING("page/breaking-news-bar"),
        TYPE_LIVE_VIDEO("posttv/live-main"),
        TYPE_LIVE_VIDEO_BAR("posttv/live-bar"),
        TYPE_PROGRESS(""),
        TYPE_HOMEPAGE_STORY(ItemType.HOMEPAGE_STORY.toString(), 20),
        TYPE_STORY("story"),
        TYPE_BANNER("banner"),
        TYPE_LIVE_BLOG_PRIME_TIME("prime-time/promo"),
        TYPE_LIVE_IMAGE("live-image"),
        TYPE_ELECTIONS_LIVE_IMAGE("elections-2016/general-staging"),
        TYPE_LIST_CARD("list_card"),
        TYPE_AD_FLEX("ad/flex"),
        TYPE_AD_RIGHT_RAIL("ad/right-rail-ads"),
        TYPE_AD_LEADERBOARD("ad/leaderboard-hp", 10),
        TYPE_AD_BIG_BOX("ad/flex-app"),
        TYPE_AD_NATIVE("ad_native"),
        TYPE_BORDER_HORIZONTAL("border_horizontal", 30),
        TYPE_BORDER_VERTICAL("border_vertical"),
        TYPE_CHAIN(ItemType.CHAIN.toString()),
        TYPE_COLUMN(ItemType.COLUMN.toString()),
        TYPE_AD_STORY_LIST(ItemType.AD_STORY_LIST.toString()),
        TYPE_STORY_LIST_STORY(ItemType.STORY_LIST_STORY.toString(), 20),
        TYPE_LABEL("label"),
        TYPE_DYNAMIC_VIEW(ItemType.DYNAMIC.toString()),
        TYPE_SCOREBOARD("sports/scoreboard"),
        TYPE_OLYMPICS_MEDALS("olympics/medals"),
        TYPE_NONE("none");
        private final String itemTypeName;
        final int cachedViewCount;
        ViewType(String itemTypeName) {
            this.itemTypeName = itemTypeName;
            this.cachedViewCount = 5;
        }
        ViewType(String itemTypeName, int cachedViewCount) {
            this.itemTypeName = itemTypeName;
            this.cachedViewCount = cachedViewCount;
        }
        /**
         * Linear scan returning the first constant whose name equals the string exactly, or
         * TYPE_NONE when none does.
         */
        static ViewType findType(String type) {
            for (ViewType viewType : values()) {
                if (viewType.itemTypeName.equals(type)) {
                    return viewType;
                }
            }
            return TYPE_NONE;
        }
        @Override
        public String toString() {
            return itemTypeName;
        }
    }
    /**
     * Each run takes one cell from the iterator and may emit a snapshot ending in a progress cell,
     * then reposts itself. When the iterator is exhausted it emits the plain cell list and
     * completes. It returns quietly once the subscriber has unsubscribed.
     */
    final class GridCalcRunnable implements Runnable {
        private final Handler handler;
        private final GridIterator iterator;
        private final Subscriber<? super List<CellInfo>> subscriber;
        private final List<CellInfo> cells = new ArrayList<>();
        private final int viewWidth;
        private final int viewHeight;
        /**
         * While set, no snapshot is emitted until this cell id has been laid out; it is then
         * cleared for good.
         */
        private String targetCellId = null;
        private int pageCount = 0;
        private GridCalcRunnable(
                Handler handler, GridIterator iterator, Subscriber<? super List<CellInfo>> subscriber, int viewWidth,
                int viewHeight, String targetCellId
        ) {
            this.handler = handler;
            this.iterator = iterator;
            this.subscriber = subscriber;
            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;
            this.targetCellId = targetCellId;
        }
        private boolean onNext(List<CellInfo> cellList) {
            if (subscriber.isUnsubscribed()) {
                return false;
            }
            subscriber.onNext(cellList);
            return true;
        }
        @Override
        public final void run() {
            if (subscriber.isUnsubscribed()) {
                return;
            }
            if (iterator.hasNext()) {
                CellInfo cell = iterator.next();
                cells.add(cell);
                if (null == targetCellId || targetCellId.equals(cell.id)) {
                    // Integer division counts full viewports covered so far; viewHeight must be
                    // non-zero. With viewHeight 800 and bottom 1700 this gives 2, so a pageCount
                    // of 1 triggers an emission.
                    int newPageCount = iterator.getBottom() / viewHeight;
                    if (pageCount < newPageCount && (
                            // Emit the cells so far plus a progress cell when a new page is filled; with a
                            // target cell, only once a full viewport below that cell has been laid out
                            targetCellId == null || cell.top + viewHeight <= iterator.getBottom())
                            ) {
                        // Copying keeps later additions to cells out of the emitted snapshot.
                        ArrayList<CellInfo> gridItems = new ArrayList<>(cells);
                        // The progress cell sits at the left edge, directly below the lowest
                        // laid-out cell, with its measured size.
                        int[] size = measure(null, ViewType.TYPE_PROGRESS.ordinal(), width, 0);
                        gridItems.add(new CellInfo(
                            "id:progress", ViewType.TYPE_PROGRESS.ordinal(), null, 0,
                            iterator.getBottom(), size[0], iterator.getBottom() + size[1]
                        ));
                        onNext(gridItems);
                    }
                    // It advances even when nothing was emitted. If the target is reached at 2
                    // pages but less than a viewport lies below it, the next snapshot waits for
                    // page 3.
                    pageCount = newPageCount;
                    targetCellId = null;
                }
                // Reposting instead of looping yields the main thread between cells.
                handler.post(this);
            } else {
                // The final emission passes the accumulated list itself, with no progress cell.
                onNext(cells);
                subscriber.onCompleted();
            }
        }
    }
}
