package com.dorbeza.activities;

import android.content.Intent;
import android.view.View;

import com.cyvarix.next.la.R;
import com.evrerel.flagship.analyticsbase.Events;
import com.dorbeza.mainapp.MainLATTrackerImpl;
import com.meldelio.Meldelio;
import com.dorbeza.LaTestSupport;
import com.main.paywall.PaywallHelper;
import com.main.paywall.model.ArticleMeta;
import com.main.paywall.ui.BlockingActivity;
import com.news.stubs.server.StubServer;
import com.selrator.articles.ArticlesActivity;
import com.evrerel.sdk.WapoSDK;

import com.android.volley.Cache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LatArticlesActivityTest {
    static final String ARTICLE = "http://localhost:8089/la/story/election-measure-tight-race";

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    static LatArticlesActivity open(String url) {
        Intent intent = ArticlesActivity.createIntent(RuntimeEnvironment.getApplication(), LatArticlesActivity.class, url,
                Collections.singletonList(url), "Latest", null);
        LatArticlesActivity activity = Robolectric.buildActivity(LatArticlesActivity.class, intent).setup().get();
        LaTestSupport.idleUntil(() -> MainActivityTest.texts(activity.getWindow().getDecorView(), new ArrayList<>())
                .contains("Election measure heads for a tight finish"));
        return activity;
    }

    @Test
    public void anArticleLoadsFromTheServerIntoTheCacheAndCanBeSaved() {
        LatArticlesActivity activity = open(ARTICLE);

        assertTrue(MainActivityTest.texts(activity.getWindow().getDecorView(), new ArrayList<>())
                .contains("Election measure heads for a tight finish"));
        assertNotNull(WapoSDK.getCacheManager().get(ARTICLE));

        View saved = activity.findViewById(R.id.fab_saved);
        LaTestSupport.idleUntil(saved::isEnabled);
        saved.performClick();
        LaTestSupport.idleUntil(() -> WapoSDK.getCacheManager().getReferences("tgam://favorites").contains(ARTICLE));
        assertEquals(Collections.singletonList(ARTICLE), WapoSDK.getCacheManager().getReferences("tgam://favorites"));
    }

    /**
     * Puts the server's article into the app's cache, as an earlier visit would, with the tracking
     * data ("omniture") that the paywall's timer reads.
     */
    static void cacheWithTracking(String url) throws Exception {
        String json;
        try (InputStream in = new URL("http://localhost:8089/la/article?url=" + URLEncoder.encode(url, "UTF-8")).openStream()) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JSONObject article = new JSONObject(json);
        if (!article.has("omniture")) {
            article.put("omniture", new JSONObject().put("contentId", article.getString("id")).put("contentType", "article")
                    .put("keywords", new JSONArray().put("news")));
        }
        Cache.Entry entry = new Cache.Entry();
        entry.data = article.toString().getBytes(StandardCharsets.UTF_8);
        entry.ttl = entry.softTtl = System.currentTimeMillis() + 3_600_000;
        entry.responseHeaders = Collections.singletonMap("Content-Type", "application/json");
        WapoSDK.getCacheManager().put(url, entry);
    }

    @Test
    public void theMeterShowsTheWallOnceTheMonthsFreeArticlesAreRead() throws Exception {
        for (int i = 0; i < 10; i++) {
            assertFalse(PaywallHelper.getInstance().isAtLimit(new ArticleMeta("http://localhost:8089/la/story/read-" + i, "metered")));
        }
        cacheWithTracking(ARTICLE);

        LatArticlesActivity activity = open(ARTICLE);
        LaTestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult wall = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BlockingActivity.class.getName(), wall.intent.getComponent().getClassName());
        assertEquals(1000, wall.requestCode);
    }

    @Test
    public void articlesWithinTheMeterShowNoWall() throws Exception {
        cacheWithTracking(ARTICLE);
        // The app's tracker starts the analytics session, as at launch.
        MainLATTrackerImpl.getInstance();
        LatArticlesActivity activity = open(ARTICLE);
        // The view reached analytics with the article's tracking data.
        assertEquals(Events.EVENT_ARTICLE_VIEW.getVariable(), Meldelio.getLastState());
        LaTestSupport.idleFor(4000);

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(PaywallHelper.getInstance().isAtLimit(new ArticleMeta(ARTICLE, PaywallHelper.ACCESS_PAID_ONLY)));
    }
}
