/*
 * Drives LatArticlesActivity against the stub server. Articles, a live blog, a video page and a
 * settings page open and render, a new intent swaps the pager's list, and the save button stores a
 * reference. The meter and subscriber-only walls start BlockingActivity, and a purchase made at
 * the wall ends on ThankYouActivity. open builds the activity with ArticlesActivity.createIntent
 * and waits until a given text appears in the window, so each test starts from a rendered page.
 */
package com.dorbeza.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvarix.next.la.R;
import com.evrerel.flagship.analyticsbase.Events;
import com.dorbeza.mainapp.MainLATTrackerImpl;
import com.meldelio.Meldelio;
import com.dorbeza.LaTestSupport;
import com.evrerel.LaTesting;
import com.main.paywall.PaywallHelper;
import com.main.paywall.model.ArticleMeta;
import com.main.paywall.ui.BlockingActivity;
import com.main.paywall.ui.LoginActivityTest;
import com.main.paywall.ui.ThankYouActivity;
import com.main.paywall.util.Common;
import com.main.paywall.util.IabHelper;
import com.main.paywall.util.SkuDetails;
import com.news.stubs.server.StubServer;
import com.selrator.articles.ArticlesActivity;
import com.evrerel.flagship.features.posttv.VideoManager;
import com.evrerel.flagship.features.posttv.listeners.PostTvApplication;
import com.evrerel.sdk.WapoSDK;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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

    /**
     * The single URL is both the one shown and the whole list, under the Latest label; setup runs
     * create through resume, and the wait allows up to 20 seconds for the title.
     */
    static LatArticlesActivity open(String url, String title) {
        Intent intent = ArticlesActivity.createIntent(RuntimeEnvironment.getApplication(), LatArticlesActivity.class, url,
                Collections.singletonList(url), "Latest", null);
        LatArticlesActivity activity = Robolectric.buildActivity(LatArticlesActivity.class, intent).setup().get();
        LaTestSupport.idleUntil(() -> LaTesting.texts(activity.getWindow().getDecorView()).contains(title));
        return activity;
    }

    /**
     * Uses the title of the story that most tests open.
     */
    static LatArticlesActivity open(String url) {
        return open(url, "Election measure heads for a tight finish");
    }

    @Test
    public void anArticleLoadsFromTheServerIntoTheCacheAndCanBeSaved() {
        LatArticlesActivity activity = open(ARTICLE);

        assertTrue(LaTesting.texts(activity.getWindow().getDecorView())
                .contains("Election measure heads for a tight finish"));
        // A non-null cache entry shows the article came through the SDK cache and not only onto
        // the screen.
        assertNotNull(WapoSDK.getCacheManager().get(ARTICLE));

        View saved = activity.findViewById(R.id.fab_saved);
        LaTestSupport.idleUntil(saved::isEnabled);
        // The font, save and share buttons must all be visible; clicking save then adds exactly
        // this article to the favorites references.
        assertTrue(LaTesting.shows(activity.findViewById(R.id.fab_font)));
        assertTrue(LaTesting.shows(saved));
        assertTrue(LaTesting.shows(activity.findViewById(R.id.fab_share)));
        saved.performClick();
        LaTestSupport.idleUntil(() -> WapoSDK.getCacheManager().getReferences("tgam://favorites").contains(ARTICLE));
        assertEquals(Collections.singletonList(ARTICLE), WapoSDK.getCacheManager().getReferences("tgam://favorites"));
    }

    @Test
    public void aNewIntentPagesItsOwnList() {
        // The controller is kept so that newIntent can deliver a second intent to the same
        // activity instance.
        ActivityController<LatArticlesActivity> controller = Robolectric.buildActivity(LatArticlesActivity.class,
                ArticlesActivity.createIntent(RuntimeEnvironment.getApplication(), LatArticlesActivity.class, ARTICLE,
                        Collections.singletonList(ARTICLE), "Latest", null)).setup();
        LatArticlesActivity activity = controller.get();
        LaTestSupport.idleUntil(() -> LaTesting.texts(activity.getWindow().getDecorView())
                .contains("Election measure heads for a tight finish"));

        String library = "http://localhost:8089/la/story/library-reopens";
        // The new list holds two URLs, with the library story, the second, chosen; the page must
        // show it and no longer show the first list's story.
        controller.newIntent(ArticlesActivity.createIntent(RuntimeEnvironment.getApplication(), LatArticlesActivity.class, library,
                Arrays.asList("http://localhost:8089/la/story/comets-beat-sharks", library), "Latest", null));
        LaTestSupport.idleUntil(() -> LaTesting.texts(activity.getWindow().getDecorView())
                .contains("Neighborhood library reopens after repairs"));

        List<String> texts = LaTesting.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Neighborhood library reopens after repairs"));
        assertFalse(texts.toString(), texts.contains("Election measure heads for a tight finish"));
    }

    @Test
    public void theMeterShowsTheWallOnceTheMonthsFreeArticlesAreRead() throws Exception {
        // Ten metered reads, none reported at the limit, use up the month's free articles, so the
        // next article opened is over the meter.
        for (int i = 0; i < 10; i++) {
            assertFalse(PaywallHelper.getInstance().isAtLimit(new ArticleMeta("http://localhost:8089/la/story/read-" + i, "metered")));
        }
        LatArticlesActivity activity = open(ARTICLE);
        // The wall is started for a result, so the wait is on the pending started-for-result
        // intent.
        LaTestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult wall = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BlockingActivity.class.getName(), wall.intent.getComponent().getClassName());
        assertEquals(Common.BlockingViewType.LimitReached, wall.intent.getSerializableExtra("view_type"));
        assertEquals(1000, wall.requestCode);
    }

    @Test
    public void aSubscriberOnlyArticleShowsTheSubscribersWall() {
        // No meter reads come first here; the subscriber-only view type alone triggers this wall.
        LatArticlesActivity activity = open("http://localhost:8089/la/story/taco-trail-guide", "A guide to the taco trail");
        LaTestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult wall = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BlockingActivity.class.getName(), wall.intent.getComponent().getClassName());
        assertEquals(Common.BlockingViewType.SubscriberOnly, wall.intent.getSerializableExtra("view_type"));
    }

    @Test
    public void aReaderWhoBuysThePlanAtTheWallIsThankedAndReadsOn() throws Exception {
        // Signs in, lists one monthly product and makes the next purchase flow succeed before the
        // article opens, so the wall it reaches can complete a sale.
        LoginActivityTest.signIn("reader@la.example", "free-reader");
        IabHelper.PlayStoreStandIn.products.add(new SkuDetails("{\"productId\": \"la_digital_monthly\", \"title\": \"Monthly\", "
                + "\"price\": \"$9.99\", \"price_currency_code\": \"USD\", \"description\": \"Every story\"}"));
        IabHelper.PlayStoreStandIn.nextFlowPurchases = true;
        LatArticlesActivity activity = open("http://localhost:8089/la/story/taco-trail-guide", "A guide to the taco trail");
        LaTestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Robolectric records started activities instead of launching them, so the wall is built
        // from the captured intent.
        BlockingActivity wall = Robolectric.buildActivity(BlockingActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();

        wall.findViewById(R.id.purchase_button).performClick();
        // The plan buttons appear only after the purchase click and the product load, so the wait
        // checks that action_monthly exists and is visible.
        LaTestSupport.idleUntil(() -> wall.findViewById(R.id.action_monthly) != null
                && wall.findViewById(R.id.action_monthly).getVisibility() == View.VISIBLE);
        TextView monthly = wall.findViewById(R.id.action_monthly);
        // The label begins with the title and price from the SkuDetails JSON, followed by an
        // asterisk.
        assertTrue(monthly.getText().toString(), monthly.getText().toString().startsWith("Monthly: $9.99*"));
        monthly.performClick();
        LaTestSupport.idleUntil(wall::isFinishing);

        Intent thanks = shadowOf(wall).getNextStartedActivity();
        assertEquals(ThankYouActivity.class.getName(), thanks.getComponent().getClassName());
        assertEquals(1, thanks.getIntExtra("screen_type", -1));
        // The server holds the plan, linked to the reader's account.
        LaTestSupport.idleUntil(() -> PaywallHelper.getInstance().billingHelper.getCachedSubscription().isSynced);
        assertTrue(PaywallHelper.getInstance().billingHelper.getCachedSubscription().isSynced);
        // Once the plan is synced, a paid-only article is not at the limit;
        // articlesWithinTheMeterShowNoWall gets true for the same query without a plan.
        assertFalse(PaywallHelper.getInstance().isAtLimit(new ArticleMeta(ARTICLE, PaywallHelper.ACCESS_PAID_ONLY)));
    }

    @Test
    public void articlesWithinTheMeterShowNoWall() throws Exception {
        // The app's tracker starts the analytics session, as at launch.
        MainLATTrackerImpl.getInstance();
        LatArticlesActivity activity = open(ARTICLE);
        // The view reached analytics with the article's tracking data.
        assertEquals(Events.EVENT_ARTICLE_VIEW.getVariable(), Meldelio.getLastState());
        // Four seconds give any delayed wall time to start, so the null below means none came.
        LaTestSupport.idleFor(4000);

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The same paid-only query that returns false after a purchase returns true here, where no
        // plan was bought.
        assertTrue(PaywallHelper.getInstance().isAtLimit(new ArticleMeta(ARTICLE, PaywallHelper.ACCESS_PAID_ONLY)));
    }

    @Test
    public void theLiveBlogAndTheLiveVideoInThePagerOpenAsArticles() {
        // Each open waits for its own title; the live blog must then show an entry starting with
        // its turnout text, and the video page its headline.
        List<String> blog = LaTesting.texts(open("http://localhost:8089/la/liveblog/blog-election", "Live: election night results")
                .getWindow().getDecorView());
        assertTrue(blog.toString(), blog.stream().anyMatch(t -> t.startsWith("Turnout above 60%")));
        List<String> video = LaTesting.texts(open("http://localhost:8089/la/video/torch-relay.m3u8", "Games open with a record crowd")
                .getWindow().getDecorView());
        assertTrue(video.toString(), video.contains("Games open with a record crowd"));
    }

    @Test
    public void theSettingsPagesOpenAsArticles() {
        // The text waited for is a FAQ answer, so open returns only once the page body has
        // rendered.
        LatArticlesActivity activity = open("http://localhost:8089/la/pages/faq",
                "How many free articles can I read? Ten a month; subscribers read without limits.");
        List<String> texts = LaTesting.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Frequently asked questions"));
        assertTrue(texts.toString(), texts.contains("How many free articles can I read? Ten a month; subscribers read without limits."));
        // The paywall's timer reads the page's tracking data too.
        LaTestSupport.idleFor(3500);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    @Config(qualifiers = "w400dp-h9000dp")
    public void tappingAnInlineVideoPutsTheAppsPlayerInItsPlace() {
        LatArticlesActivity activity = open("http://localhost:8089/la/story/games-open-record-crowd", "The games run for two weeks.");
        View preview = activity.findViewById(R.id.video_media_image);

        preview.performClick();

        VideoManager videoManager = ((PostTvApplication) activity.getApplication()).getVideoManager();
        // Sharing a parent shows that the app's video frame now sits where the preview was.
        assertEquals(preview.getParent(), videoManager.mVideoFrameLayout.getParent());
    }
}
