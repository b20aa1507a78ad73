package com.evrerel.flagship.features.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.evrerel.LaTesting;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.MediaItem;
import com.evrerel.flagship.features.articles.models.UserArticleStatus;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClick;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClickProvider;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.ImageLoaderProvider;
import com.cyvarix.next.la.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArticlesFragmentTest {

    /** Hosts the article pager the way the articles screen does: it loads articles and takes taps. */
    public static class Host extends AppCompatActivity implements ArticleManagerProvider, ImageLoaderProvider,
            ArticleItemsClickProvider, ArticleItemsClick, ArticlePageEvent {
        final List<String> opened = new ArrayList<>();
        final List<ArticleModel> shown = new ArrayList<>();
        AnimatedImageLoader loader;
        final int containerId = View.generateViewId();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_La);
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(containerId);
            setContentView(content);
            loader = LaTesting.imageLoader(this);
        }

        @Override
        public Observable<? extends ArticleManager> getArticleManager() {
            return Observable.just(new ArticleManager() {
                @Override
                public Observable<ArticleModel> getArticle(String articleId) {
                    return LaTesting.loadArticle(articleId);
                }

                @Override
                public Observable<ArticleModel> getArticle(String articleId, boolean bypassCache) {
                    return LaTesting.loadArticle(articleId);
                }

                @Override
                public Observable<Void> setUserArticleStatus(boolean pin, List<String> urls, UserArticleStatus.Type type) {
                    return Observable.empty();
                }

                @Override
                public Observable<List<UserArticleStatus>> getUserArticlesByStatusType(UserArticleStatus.Type type) {
                    return Observable.empty();
                }
            });
        }

        @Override
        public void openArticles(String sectionName, ArrayList<String> articles, int position) {
        }

        @Override
        public AnimatedImageLoader getImageLoader() {
            return loader;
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
            opened.add(url);
        }

        @Override
        public void onWebviewStart(String url) {
        }

        @Override
        public void onTweetItemClick(String tweetId) {
        }

        @Override
        public void onMediaClicked(MediaItem item) {
            opened.add(item.getSurfaceUrl());
        }

        @Override
        public void onVideoClicked(MediaItem item) {
        }

        @Override
        public void onPageOnScreen(int position, ArticleModel article, String articleKey) {
            shown.add(article);
        }
    }

    @Test
    public void showsTheServedArticleAsTheFirstPage() throws Exception {
        final String url = LaTesting.storyUrl("election-measure-tight-race");
        final Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(host.containerId, ArticlesFragment.create(
                        Arrays.asList(url, LaTesting.storyUrl("coast-cleanup-record")), 0))
                .commitNow();

        LaTesting.waitFor(() -> LaTesting.texts(host.getWindow().getDecorView())
                .contains("Early returns on election night showed the housing measure ahead by two points."), host.getWindow().getDecorView());
        List<String> texts = LaTesting.texts(host.getWindow().getDecorView());
        assertTrue(texts.contains("Election measure heads for a tight finish"));
        assertTrue(texts.contains("By Rosa Diaz"));
        LaTesting.waitFor(() -> !host.shown.isEmpty());
        assertEquals("la-a1", host.shown.get(0).getId());
    }
}
