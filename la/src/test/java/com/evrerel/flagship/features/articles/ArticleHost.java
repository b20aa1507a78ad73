package com.evrerel.flagship.features.articles;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvarix.next.la.R;
import com.dorbeza.LaTestSupport;
import com.evrerel.LaTesting;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.MediaItem;
import com.evrerel.flagship.features.articles.models.UserArticleStatus;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClick;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClickProvider;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Hosts the article fragments the way the LA articles and main screens do: it hands them an
 * article manager (articles from the stand-in server, saved articles kept in memory), an image
 * loader, an ad injector, and records what they ask it to open.
 */
public class ArticleHost extends AppCompatActivity implements ArticleManagerProvider, ImageLoaderProvider,
        ArticleItemsClickProvider, ArticleItemsClick, ArticlePageEvent, AdInjectorProvider {
    /** Where articles come from; the stand-in server unless a test says otherwise. */
    public static Func1<String, Observable<ArticleModel>> articles = LaTesting::loadArticle;
    /** The ad injector handed to the article pages; none unless a test sets one. */
    public static AdInjector adInjector;

    public final List<String> linksOpened = new ArrayList<>();
    public final List<MediaItem> mediaOpened = new ArrayList<>();
    public final List<ArticleModel> shown = new ArrayList<>();
    /** Each openArticles call: section name, the URLs, the position. */
    public final List<Object[]> articlesOpened = new ArrayList<>();
    /** The saved-article statuses, as the app's article manager keeps them. */
    public final List<UserArticleStatus> saved = new ArrayList<>();
    public final int containerId = View.generateViewId();
    AnimatedImageLoader loader;

    /** Puts articles back as they come from the server, with no ads, once the test's loads have ended. */
    public static void reset() {
        LaTestSupport.reset();
        articles = LaTesting::loadArticle;
        adInjector = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_La);
        super.onCreate(savedInstanceState);
        // The main screen puts its fragments in a coordinator layout, where snackbars can sit.
        CoordinatorLayout root = new CoordinatorLayout(this);
        FrameLayout content = new FrameLayout(this);
        content.setId(containerId);
        root.addView(content, new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        loader = LaTesting.imageLoader(this);
    }

    @Override
    public Observable<? extends ArticleManager> getArticleManager() {
        return Observable.just(new ArticleManager() {
            @Override
            public Observable<ArticleModel> getArticle(String articleId) {
                return articles.call(articleId);
            }

            @Override
            public Observable<ArticleModel> getArticle(String articleId, boolean bypassCache) {
                return articles.call(articleId);
            }

            @Override
            public Observable<Void> setUserArticleStatus(boolean pin, List<String> urls, UserArticleStatus.Type type) {
                if (!pin) {
                    for (Iterator<UserArticleStatus> it = saved.iterator(); it.hasNext(); ) {
                        if (urls.contains(it.next().getArticleUrl())) {
                            it.remove();
                        }
                    }
                }
                return Observable.just(null);
            }

            @Override
            public Observable<List<UserArticleStatus>> getUserArticlesByStatusType(UserArticleStatus.Type type) {
                return Observable.just((List<UserArticleStatus>) new ArrayList<>(saved));
            }
        });
    }

    @Override
    public void openArticles(String sectionName, ArrayList<String> urls, int position) {
        articlesOpened.add(new Object[]{sectionName, urls, position});
    }

    @Override
    public AnimatedImageLoader getImageLoader() {
        return loader;
    }

    @Override
    public AdInjector getAdInjector() {
        return adInjector;
    }

    @Override
    public ArticleItemsClick getArticleItemsClick() {
        return this;
    }

    @Override
    public boolean shouldZoomOnScroll() {
        return false;
    }

    @Override
    public void onLinkClick(String url) {
        linksOpened.add(url);
    }

    @Override
    public void onWebviewStart(String url) {
    }

    @Override
    public void onTweetItemClick(String tweetId) {
        linksOpened.add("tweet:" + tweetId);
    }

    @Override
    public void onMediaClicked(MediaItem item) {
        mediaOpened.add(item);
    }

    @Override
    public void onVideoClicked(MediaItem item) {
        mediaOpened.add(item);
    }

    @Override
    public void onPageOnScreen(int position, ArticleModel article, String articleKey) {
        shown.add(article);
    }
}
