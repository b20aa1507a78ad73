/*
 * Shows a list of articles as pages in an ArticlesRecyclerView and keeps the page settled on
 * screen in sync with the layout manager, the host activity and article tracking. onViewCreated
 * wires the list to collaborators taken from the activity through optional interfaces and sets the
 * article list and start position. A scroll listener then calls onPageChanged whenever scrolling
 * goes idle. onPageChanged moves the layout manager's anchor, collapses or stops pages that left
 * it, and reports the page once its content is loaded; onArticleLoaded repeats that call for a
 * page that was still loading. The instance is retained across configuration changes, so its
 * fields outlive each recreated view.
 */
package com.evrerel.flagship.features.articles;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClick;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClickProvider;
import com.evrerel.flagship.features.articles.recycler.ArticleLayoutManager;
import com.evrerel.flagship.features.articles.recycler.ArticleLoadedListener;
import com.evrerel.flagship.features.articles.recycler.ArticleLoadingErrorListener;
import com.evrerel.flagship.features.articles.recycler.ArticleRecyclerAdapter;
import com.evrerel.flagship.features.articles.recycler.ArticlesRecyclerView;
import com.evrerel.flagship.features.articles.recycler.FooterAdProvider;
import com.evrerel.flagship.features.articles.recycler.holders.ArticleViewHolder;
import com.evrerel.flagship.features.articles.recycler.holders.CurtainViewHolder;
import com.evrerel.flagship.features.articles.tracking.ArticleTracker;
import com.evrerel.flagship.features.articles.tracking.ArticleTrackerProvider;
import com.evrerel.flagship.features.articles.tracking.SimpleArticleTracker;
import com.evrerel.flagship.features.nightmode.NightModeProvider;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

public class ArticlesFragment extends BaseArticleFragment implements ArticleShareCallback, ArticleLoadedListener,
        ArticleLoadingErrorListener {
    private static final String KEY_IS_PHONE = ArticlesFragment.class.getSimpleName() + ".KEY_IS_PHONE";
    private static final String KEY_ARTICLES_META =
            ArticlesFragment.class.getSimpleName() + ".KEY_ARTICLES_META";
    private static final String KEY_CURRENT_PAGE_ITEM =
            ArticlesFragment.class.getSimpleName() + ".KEY_CURRENT_PAGE_ITEM";
    private static final String KEY_SHOULD_BYPASS_CACHE =
            ArticlesFragment.class.getSimpleName() + ".KEY_SHOULD_BYPASS_CACHE";
    public static final String TAG = ArticlesFragment.class.getSimpleName() + ".fragmentTag";
    /**
     * Last position passed to onPageChanged; it stays null until the first page settles.
     * onConfigurationChanged hands it to the layout manager as the anchor to restore.
     */
    private Integer mCurrentPosition;
    private ArticlesRecyclerView rv;
    /**
     * Position last reported to the tracker, or -1 after a view is created so that the next
     * settled, loaded page gets tracked. It keeps the same page from being reported twice in a
     * row.
     */
    private int currentTrackingIndex;
    /**
     * Resolved lazily by getArticleTracker and kept across view recreation because the instance is
     * retained.
     */
    private ArticleTracker articleTracker;

    /**
     * Builds the fragment with its arguments: a copy of the article list, the starting page, the
     * cache bypass flag set to false and the phone flag set to true. On a fresh start,
     * onViewCreated reads the list, the page and the bypass flag back.
     */
    public static ArticlesFragment create(List<String> articlesMeta, int currentPageItem) {
        ArticlesFragment fragment = new ArticlesFragment();

        Bundle bundle = new Bundle();
        bundle.putStringArrayList(KEY_ARTICLES_META, new ArrayList<>(articlesMeta));
        bundle.putInt(KEY_CURRENT_PAGE_ITEM, currentPageItem);
        bundle.putBoolean(KEY_SHOULD_BYPASS_CACHE, false);
        bundle.putBoolean(KEY_IS_PHONE, true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Handed to the list so that item clicks reach whichever activity the fragment is attached to
     * at click time. Without a provider activity there is no click handler, and zoom on scroll
     * stays on.
     */
    private final ArticleItemsClickProvider articleItemsClickProvider = new ArticleItemsClickProvider() {
        @Override
        public ArticleItemsClick getArticleItemsClick() {
            final Object parentContext = getActivity();
            if (parentContext instanceof ArticleItemsClickProvider) {
                return ((ArticleItemsClickProvider) parentContext).getArticleItemsClick();
            }
            return null;
        }

        @Override
        public boolean shouldZoomOnScroll() {
            final Object parentContext = getActivity();
            if (parentContext instanceof ArticleItemsClickProvider) {
                return ((ArticleItemsClickProvider) parentContext).shouldZoomOnScroll();
            }
            return true;
        }
    };

    /**
     * Asks the activity for a tracker once and falls back to SimpleArticleTracker when the
     * activity provides none or returns null, so callers always get a non-null tracker. The result
     * is cached, so a later activity is never asked.
     */
    private ArticleTracker getArticleTracker() {
        if (articleTracker == null) {
            final Object activity = getActivity();
            if (activity instanceof ArticleTrackerProvider) {
                articleTracker = ((ArticleTrackerProvider) activity).getArticleTracker();
            }
            if (articleTracker == null) {
                articleTracker = new SimpleArticleTracker();
            }
        }
        return articleTracker;
    }

    /**
     * Reads the article at the list's current position from the list itself.
     */
    public final ArticleModel getCurrentArticleModel() {
        return rv.getArticle(rv.getCurrentPosition());
    }

    /**
     * Forwards the load to the activity. Then, if no page has been tracked since the view was
     * created, it replays onPageChanged for the current page. A page that settled before its
     * content arrived was skipped by onPageChanged, which reports only pages that have content.
     */
    @Override
    public void onArticleLoaded(final ArticleModel articleModel, final int position) {
        if (getActivity() instanceof ArticleLoadedListener) {
            ((ArticleLoadedListener) getActivity()).onArticleLoaded(articleModel, position);
        }

        if (currentTrackingIndex == -1) {
            onPageChanged(rv.getCurrentPosition());
        }
    }

    /**
     * Only forwards the error to the activity, and only when the activity listens for errors;
     * nothing else reacts here.
     */
    @Override
    public void onArticleLoadingError(final String errorMessage, final int position) {
        if (getActivity() instanceof ArticleLoadingErrorListener) {
            ((ArticleLoadingErrorListener) getActivity()).onArticleLoadingError(errorMessage, position);
        }
    }

    /**
     * Hands the last settled position to the layout manager as the anchor to hold, flags the
     * configuration change and then asks for a new layout. onPageChanged clears the flag when the
     * next page settles.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final ArticleLayoutManager layoutManager = rv.layoutManager;
        layoutManager.mAnchorPosHolder = mCurrentPosition;
        layoutManager.mConfigChange = true;
        layoutManager.requestLayout();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retains this instance across configuration changes, so mCurrentPosition and the tracker
        // survive while the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_articles, container, false);
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter so the list lets go of its view holders while the retained fragment
        // lives on.
        rv.setAdapter(null);
        super.onDestroyView();
    }

    /**
     * Called when scrolling settles and when a first load arrives. Example: settling on page 3
     * while the anchor is 2 makes 3 the anchor, collapses the text of every other laid-out article
     * page and stops every other curtain animation, then reports page 3 if its article is loaded.
     */
    public final void onPageChanged(final int position) {
        final ArticleLayoutManager layoutManager = rv.layoutManager;
        // Any settle ends the configuration-change state set by onConfigurationChanged.
        layoutManager.mConfigChange = false;
        if (position != layoutManager.mAnchorPos) {
            layoutManager.mAnchorPos = position;
            // collapse or stop every page that is no longer the anchor
            for (int i = 0; i < layoutManager.getChildCount(); i++) {
                final View child = layoutManager.getChildAt(i);
                // Only children laid out at a position other than the new anchor are reset.
                if (child != null && layoutManager.getPosition(child) != position) {
                    final RecyclerView.ViewHolder holder = layoutManager.recyclerView.getChildViewHolder(child);
                    if (holder instanceof ArticleViewHolder) {
                        ((ArticleViewHolder) holder).textLayout.collapse();
                    } else if (holder instanceof CurtainViewHolder) {
                        ((CurtainViewHolder) holder).stopAnimation();
                    }
                }
            }
        }
        // The adapter is told on every call, even when the anchor did not move.
        ArticleRecyclerAdapter.onPageChanged(rv, position);
        mCurrentPosition = position;

        // notify the activity about the page now on screen
        if (getActivity() instanceof ArticlePageEvent) {
            // Reporting needs the loaded model. A page without content is skipped here and is
            // retried by onArticleLoaded only while currentTrackingIndex is -1.
            final ArticleData articleData = rv.articlesAdapter.getArticleMeta(position);
            if (articleData != null && articleData.articleContent != null) {
                final ArticleModel article = articleData.articleContent;

                ((ArticlePageEvent) getActivity()).onPageOnScreen(position, article, articleData.id);
                // Tracks each arrival at a page once: settling twice on page 3 reports it once,
                // but moving from 3 to 4 and back to 3 reports 3 again. Tracking only happens when
                // the activity listens for page events.
                if (currentTrackingIndex != position) {
                    getArticleTracker().onArticleShown(article);
                    currentTrackingIndex = position;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Night mode stays off unless the activity supplies a night mode manager. It is read on
        // every resume, so the list picks up the current status.
        boolean isNightMode = false;
        if (getActivity() instanceof NightModeProvider)
            isNightMode = ((NightModeProvider) getActivity()).getNightModeManager().getImmediateNightModeStatus();
        rv.setNightMode(isNightMode);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores only the current page; onViewCreated reads it back instead of the page from the
        // arguments.
        outState.putInt(KEY_CURRENT_PAGE_ITEM, rv.getCurrentPosition());
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv = (ArticlesRecyclerView) view.findViewById(R.id.native_article_rv);
        // Gives the list side margins from the card container dimension, and turns off clipping on
        // its parent so pages can draw into those margins.
        ViewGroup.MarginLayoutParams rvLayoutParams = (ViewGroup.MarginLayoutParams) rv.getLayoutParams();
        Resources resources = getResources();
        int articleCardContainerMargin = resources.getDimensionPixelSize(R.dimen.article_card_container_margin);
        rvLayoutParams.leftMargin = articleCardContainerMargin;
        rvLayoutParams.rightMargin = articleCardContainerMargin;
        rv.setLayoutParams(rvLayoutParams);
        ((ViewGroup) rv.getParent()).setClipChildren(false);
        rv.setArticleItemsProvider(articleItemsClickProvider);
        // Each collaborator below except the article manager comes from an optional activity
        // interface and is null when the activity lacks it. The article manager needs onAttach to
        // have run, which happens before this method.
        FragmentActivity parentActivity = getActivity();
        rv.setFooterAd(parentActivity instanceof FooterAdProvider ? ((FooterAdProvider) parentActivity).getFooterAd() : null);
        rv.setTrackingProvider(getArticleTracker());
        AnimatedImageLoader imageLoader =
                parentActivity instanceof ImageLoaderProvider ? ((ImageLoaderProvider) parentActivity).getImageLoader() : null;
        rv.articlesAdapter.imageLoader = imageLoader;
        rv.setAdInjector(parentActivity instanceof AdInjectorProvider ? ((AdInjectorProvider) parentActivity).getAdInjector() : null);
        rv.setArticleManager(getArticleManager());
        rv.setActionShareCallback(this);
        rv.setArticleLoadedListener(this);
        rv.setArticleLoadingErrorListener(this);

        int currentPosition;
        // On restore, only the page comes from saved state, and the list's articles and cache flag
        // are not set again here. On a fresh start, both come from the arguments written by
        // create, with page 0 as the default.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(KEY_CURRENT_PAGE_ITEM, 0);
        } else {
            final ArrayList<String> articleList = getArguments().getStringArrayList(KEY_ARTICLES_META);
            final boolean shouldBypassCache = getArguments().getBoolean(KEY_SHOULD_BYPASS_CACHE, false);
            rv.setArticles(articleList);
            rv.setShouldBypassCache(shouldBypassCache);
            currentPosition = getArguments().getInt(KEY_CURRENT_PAGE_ITEM, 0);
        }
        rv.setCurrentPosition(currentPosition);

        // Each time scrolling comes to rest, the settled page is run through onPageChanged.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onPageChanged(rv.getCurrentPosition());
                }
            }
        });

        // Reset on every new view, so the first loaded page of this view is tracked even if it
        // matches the previous view's page.
        currentTrackingIndex = -1;

        if (getActivity() != null) {
            // Asks the activity to rebuild its options menu for the new view; skipped when there
            // is no activity.
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Passes share requests from the list on to the activity; they are dropped if the activity
     * does not handle sharing.
     */
    @Override
    public final void shareArticle(final ArticleModel article, final CharSequence quote) {
        final Object parentActivity = getActivity();
        if (parentActivity instanceof ArticleShareCallback) {
            ((ArticleShareCallback) parentActivity).shareArticle(article, quote);
        }
    }


}
