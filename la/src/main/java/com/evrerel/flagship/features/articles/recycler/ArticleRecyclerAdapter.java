/*
 * Feeds a RecyclerView of article pages from a list of ArticleData entries. Each entry is shown as
 * one of three item types: loaded content, a loading curtain, or an error view. Binding a curtain
 * starts an asynchronous load through the ArticleManager observable. Its callbacks arrive on the
 * main thread, fill in the entry's content or error, and notify a change, so the same position is
 * rebound as content or as the error view. Holders are unbound when recycled or when they fail to
 * recycle, curtain animations run while attached, and a saved scroll state is applied once when
 * the current page is bound.
 */
package com.evrerel.flagship.features.articles.recycler;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.evrerel.android.commons.logger.RemoteLog;
import com.evrerel.android.commons.util.LogUtil;
import com.evrerel.flagship.features.articles.AdInjector;
import com.evrerel.flagship.features.articles.Article415Error;
import com.evrerel.flagship.features.articles.ArticleData;
import com.evrerel.flagship.features.articles.ArticleManager;
import com.evrerel.flagship.features.articles.ArticleShareCallback;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.recycler.holders.ArticleSelectionCallback;
import com.evrerel.flagship.features.articles.recycler.holders.ArticleSetter;
import com.evrerel.flagship.features.articles.recycler.holders.ArticleViewHolder;
import com.evrerel.flagship.features.articles.recycler.holders.CurtainViewHolder;
import com.evrerel.flagship.features.articles.recycler.holders.DummyViewHolder;
import com.evrerel.flagship.features.articles.recycler.holders.GalleryBarVisibilityHandler;
import com.evrerel.flagship.features.articles.recycler.holders.NotifyClickListener;
import com.evrerel.flagship.features.articles.recycler.holders.ScalableViewHolder;
import com.evrerel.flagship.features.articles.tracking.ArticleTracker;
import com.evrerel.flagship.features.posttv.listeners.PostTvApplication;
import com.android.volley.VolleyError;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class ArticleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ArticleRecyclerAdapter.class.getSimpleName();

    /**
     * Backing list in page order; every position used here is an index into it. Load callbacks
     * re-find their entry with indexOf because entries can be removed or shifted while a load is
     * in flight.
     */
    final List<ArticleData> articles = new ArrayList<>();
    private final Context context;
    private final LayoutInflater inflater;
    private final int tagLineLayoutId;
    /**
     * Page the user is on. Only this position has savedArticleState applied, and a 415 result for
     * this position closes the screen instead of dropping the page.
     */
    int currentPosition;
    ArticleShareCallback articleShareCallback;
    ArticleItemsClickProvider articleItemsClickProvider;
    AdInjector adInjector;
    public AnimatedImageLoader imageLoader;
    int sidePadding = 0;
    int articleItemsStyle;
    int curtainViewLayout;
    int errorViewLayout;
    boolean isNightMode;
    /**
     * Pending scroll restore, applied and then cleared the first time the current position is
     * bound as content.
     */
    ArticleState savedArticleState;
    /**
     * Emits the manager that performs loads; each curtain bind flatMaps it into a getArticle call,
     * so no load starts until it emits.
     */
    Observable<? extends ArticleManager> articleManager;
    ArticleLoadedListener articleLoadedListener;
    ArticleLoadingErrorListener articleLoadingErrorListener;
    ArticleTracker articleTracker;
    FooterAd footerAd;
    /**
     * Passed to every getArticle call, and when set it also sends non-415 load failures to
     * RemoteLog.
     */
    boolean shouldBypassCache;

    public ArticleRecyclerAdapter(Context context, int tagLineLayoutId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.tagLineLayoutId = tagLineLayoutId;
        // Stable ids let RecyclerView keep holders matched to entries across the removals
        // announced with notifyItemRemoved.
        setHasStableIds(true);
    }

    /**
     * Releases the video player for every article page other than the selected one.
     *
     * @param pager       recycler holding the article pages
     * @param currentPage selected page position [0:N)
     */
    public static void onPageChanged(RecyclerView pager, final int currentPage) {
        // Only children currently laid out are visited. The release goes through the application's
        // shared video manager rather than the holder, so it runs once per off-page article holder
        // found.
        int childCount = pager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = pager.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = pager.getChildViewHolder(view);
            if (viewHolder instanceof ArticleViewHolder) {
                ArticleViewHolder holder = (ArticleViewHolder) viewHolder;
                if (holder.getAdapterPosition() != currentPage) {
                    Context applicationContext = holder.itemView.getContext().getApplicationContext();
                    if (applicationContext instanceof PostTvApplication) {
                        ((PostTvApplication) applicationContext).getVideoManager().release();
                    }
                }
            }
        }

    }

    public final ArticleModel getArticle(int position) {
        // Out-of-range positions such as -1 or size() give null instead of throwing.
        if (position < 0 || position >= articles.size()) {
            return null;
        }

        return articles.get(position).articleContent;
    }

    public final ArticleData getArticleMeta(int position) {
        if (position < 0 || position >= articles.size()) {
            return null;
        }

        return articles.get(position);
    }

    @Override
    public final int getItemCount() {
        return articles.size();
    }

    @Override
    public final long getItemId(int position) {
        // The hash of the id string serves as the stable id, so an entry keeps its item id when
        // its position shifts.
        return articles.get(position).id.hashCode();
    }

    @Override
    public final int getItemViewType(int position) {
        // Content takes precedence over error, so an entry with both set is shown as content. An
        // entry with neither, for example one just added with content and error both null, maps to
        // 2, the curtain, whose bind starts the load.
        ArticleData meta = getArticleMeta(position);
        if (meta != null) {
            if (meta.articleContent != null) {
                return 1;
            }
            if (meta.error != null) {
                return 3;
            }
        }
        return 2;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        final ArticleData articleData = getArticleMeta(position);
        if (articleData == null) {
            return;
        }
        switch (getItemViewType(position)) {
            case 1:  // ARTICLE_CONTENT
                final ArticleViewHolder h = (ArticleViewHolder) viewHolder;
                ArticleModel articleModel = articleData.articleContent;

                // The setter is posted to the item view's queue instead of running during the
                // bind, and only when the holder shows a different model, so rebinding the same
                // article does not set it again.
                if (h.textLayout.getArticle() != articleModel) {
                    h.itemView.post(new ArticleSetter(h, articleModel));
                }
                h.textLayout.setNightMode(this.isNightMode);
                // These listeners are replaced on every bind so they refer to this holder and the
                // current share callback.
                h.textLayout.setSelectionCallback(new ArticleSelectionCallback(h, this.articleShareCallback));
                h.textLayout.setGalleryBarVisibilityListener(new GalleryBarVisibilityHandler(h));
                h.galleryCloseBtn.setOnClickListener(new NotifyClickListener(h));
                // The saved state belongs to the current page only and is nulled after use, so
                // later rebinds keep the user's own scroll. For example scrollPosition 4 with
                // verticalOffset 120 brings item 4 to the top and then moves 120 pixels further.
                if (position == this.currentPosition) {
                    if (savedArticleState != null) {
                        //we scroll to last place
                        h.textLayout.scrollToPosition(savedArticleState.scrollPosition);
                        h.textLayout.scrollBy(0, savedArticleState.verticalOffset);
                        savedArticleState = null;
                    }
                }

                break;
            case 2:  // CURTAIN
                // The entry id doubles as the article URL for the load; an entry without one stays
                // a curtain.
                final String url = articleData.id;
                if (url != null) {
                    // A subscription is made on each curtain bind and its handle is not stored.
                    Observable observable = articleManager.flatMap (new Func1<ArticleManager,Observable<ArticleModel>>() {
                        @Override final public Observable<ArticleModel> call (ArticleManager articleManager) {
                            return articleManager.getArticle(url, shouldBypassCache);
                        }
                    }).observeOn(AndroidSchedulers.mainThread());
                    observable.subscribe(new Subscriber<ArticleModel>() {
                        @Override
                        public final void onCompleted() {
                            LogUtil.d(TAG, "content load complete: " + url);
                        }

                        @Override
                        public final void onError(Throwable e) {
                            // A 415 counts as handled only when it carries a non-empty content
                            // URL; any other failure falls through to the generic error path
                            // below.
                            boolean isArticle415Error = false;
                            if (e instanceof VolleyError) {
                                VolleyError error = (VolleyError) e;
                                if (error instanceof Article415Error) {
                                    Article415Error article415Error = ((Article415Error) error);
                                    final String contentUrl = article415Error.contentUrl;
                                    if (contentUrl != null && !contentUrl.isEmpty()) {
                                        isArticle415Error = true;
                                        // The entry is looked up when the callback runs, as the
                                        // holder may be bound to another entry by then.
                                        if (articles.indexOf(articleData) == currentPosition) {
                                            // For the page being viewed, the content URL is handed
                                            // on through the click provider and the hosting
                                            // activity is finished.
                                            ArticleItemsClick articleItemsClick = articleItemsClickProvider.getArticleItemsClick();
                                            if (articleItemsClick != null) {
                                                articleItemsClick.onWebviewStart(contentUrl);
                                            }

                                            if (context instanceof Activity) {
                                                ((Activity) context).finish();
                                            }

                                        } else {
                                            // The entry is looked up again, so a -1 position
                                            // never reaches remove.
                                            int index = articles.indexOf(articleData);
                                            if (index != RecyclerView.NO_POSITION) {
                                                articles.remove(index);
                                                notifyItemRemoved(index);
                                            }
                                        }
                                    }
                                }
                            }

                            if (!isArticle415Error) {
                                if (shouldBypassCache) {
                                    // Remote logging happens only for loads that bypassed the
                                    // cache.
                                    RemoteLog.e(e.getClass().getSimpleName() + ", errorMessage=" + e.getMessage() + ", url=" + url, context);
                                }
                                LogUtil.e(TAG, "Unable to load article", e.getCause());
                                // Any non-null error makes getItemViewType return 3 for this
                                // entry, so the change notification rebinds it as the error view.
                                articleData.error = "error";
                                int index = articles.indexOf(articleData);
                                if (index != RecyclerView.NO_POSITION) {
                                    notifyItemChanged(index);
                                }
                            }

                            // The listener hears about every failure, handled 415s included; after
                            // a removal, indexOf gives -1 here.
                            if (articleLoadingErrorListener != null) {
                                articleLoadingErrorListener.onArticleLoadingError(url, articles.indexOf(articleData));
                            }
                        }

                        @Override public final void onNext(ArticleModel articleModel) {
                            if (articleModel != null) {
                                // Clearing error before storing content keeps the entry from
                                // showing as an error. A null model instead marks the entry failed
                                // with "unknown".
                                articleData.error = null;
                                articleData.articleContent = articleModel;
                            } else {
                                articleData.error = "unknown";
                                if (articleLoadingErrorListener != null) {
                                    articleLoadingErrorListener.onArticleLoadingError(url, articles.indexOf(articleData));
                                }
                            }
                            if (articleLoadedListener != null) {
                                // The loaded listener is called even for a null model, after the
                                // error listener in that case.
                                articleLoadedListener.onArticleLoaded(articleModel, articles.indexOf(articleData));
                            }
                            // Rebinding the position switches it from the curtain to type 1 or 3,
                            // matching what was just stored.
                            int index = articles.indexOf(articleData);
                            if (index != RecyclerView.NO_POSITION) {
                                ArticleRecyclerAdapter.this.notifyItemChanged(index);
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ScalableViewHolder scalableViewHolder = null;
        // View types match getItemViewType: 1 inflates the content layout with the page
        // collaborators, 2 the configured curtain layout, and 3 the configured error layout.
        switch (viewType) {
            case 1: { // ARTICLE_CONTENT
                View itemView = inflater.inflate(com.lorvalor.android.articles.R.layout.item_article_content, parent, false);
                // The collaborators are taken from the fields when the holder is created, so
                // assigning a field later does not reach holders that already exist.
                scalableViewHolder = new ArticleViewHolder(itemView, articleItemsClickProvider, adInjector, imageLoader, sidePadding, articleItemsStyle, tagLineLayoutId, articleTracker, footerAd);
                break;
            }
            case 2: { // CURTAIN
                View itemView = inflater.inflate(curtainViewLayout, parent, false);
                scalableViewHolder = new CurtainViewHolder(itemView);
                break;
            }
            case 3: {  // ARTICLE_ERROR
                View itemView = inflater.inflate(errorViewLayout, parent, false);
                scalableViewHolder = new DummyViewHolder(itemView);
                break;
            }
        }
        return scalableViewHolder;
    }

    @Override
    public final boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            // A holder that RecyclerView cannot recycle is unbound the same way as a recycled one
            // before the default result is returned.
            articleViewHolder.unbind();
        }
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public final void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
        if (holder instanceof ArticleViewHolder) {
            final ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            final ViewTreeObserver viewTreeObserver = articleViewHolder.textLayout.getViewTreeObserver();
            // The listener removes itself on the first layout pass, so it runs once per attach;
            // below API 16 the older removal method is used.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            viewTreeObserver.removeOnGlobalLayoutListener(this);
                        } else {
                            //noinspection deprecation
                            viewTreeObserver.removeGlobalOnLayoutListener(this);
                        }
                    }
                    int pos = articleViewHolder.pos;
                    articles.get(pos);
                }
            });
        } else if (holder instanceof CurtainViewHolder) {
            CurtainViewHolder curtainViewHolder = (CurtainViewHolder) holder;
            // The flag keeps a reattached curtain from restarting an animation that is already
            // running.
            if (!curtainViewHolder.animationRunning) {
                curtainViewHolder.shineView.clearAnimation();
                curtainViewHolder.shineView.startAnimation(curtainViewHolder.animation);
                curtainViewHolder.animationRunning = true;
            }

        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof CurtainViewHolder) {
            ((CurtainViewHolder) holder).stopAnimation();
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            // Recycled content holders are unbound before being reused for another entry.
            articleViewHolder.unbind();
        }

    }

}
