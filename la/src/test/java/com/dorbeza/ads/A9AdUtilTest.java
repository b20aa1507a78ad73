/*
 * Robolectric tests of the A9 ad helper and of recycled article and section ad views, run against
 * a stub server. The first test calls sendA9DtbAdRequest directly into bare frames, first online
 * and then with no active network. The other three tests switch ads on in the live config, bind
 * one ad view twice to the same slot as a recycled view would be, and then require the box to hold
 * exactly one child that contains a PublisherAdView. A second bind must therefore not stack a
 * second label or ad.
 */
package com.dorbeza.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dorbeza.LaTestSupport;
import com.dorbeza.LatApp;
import com.dorbeza.config.AdsA9Config;
import com.dorbeza.config.AdsA9SlotUUIDType;
import com.dorbeza.config.AppConfig;
import com.evrerel.LaTesting;
import com.evrerel.adsinf.AdDimension;
import com.evrerel.adsinf.PositionsMappings;
import com.evrerel.flagship.features.articles.AdView;
import com.evrerel.flagship.features.articles.AdViewInfo;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.sections.model.AdItem;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.news.stubs.server.StubServer;
import com.selrator.ads.articles.WlAdInjector;
import com.selrator.ads.sections.WlAdViewFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class A9AdUtilTest {
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    @Test
    public void anAdSlotLoadsABannerOnlineAndShowsThePlaceholderOffline() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout online = new FrameLayout(context);
        // Right after the call, the 300x250 request has put the ad view and a spinner into the
        // empty frame.
        A9AdUtil.sendA9DtbAdRequest(context, 300, 250, "slot", "/2000/la.app/latest", Collections.<String, String>emptyMap(),
                "http://localhost:8089/la/story/a", online, false, 0, false);
        assertEquals(2, online.getChildCount());
        assertTrue(online.getChildAt(0) instanceof PublisherAdView);
        assertEquals("/2000/la.app/latest", ((PublisherAdView) online.getChildAt(0)).getAdUnitId());
        assertTrue(online.getChildAt(1) instanceof ProgressBar);
        // No bid and no fallback: once the answer comes, the placeholder replaces the spinner.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, online.getChildCount());
        assertTrue(online.getChildAt(0) instanceof ImageView);

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, and the helper then puts only the
        // placeholder in, with no ad view or spinner.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FrameLayout offline = new FrameLayout(context);
        A9AdUtil.sendA9DtbAdRequest(context, 300, 250, "slot", "/2000/la.app/latest", Collections.<String, String>emptyMap(),
                "http://localhost:8089/la/story/a", offline, false, 0, false);
        assertEquals(1, offline.getChildCount());
        assertTrue(offline.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void aRecycledArticleAdShowsOneLabelWithTheNewAdUnderIt() {
        switchOnA9Ads();
        assertOneLabelWithAnAd(articleAdBoundTwice());
    }

    @Test
    public void aRecycledSectionAdShowsOneLabelWithTheNewAdUnderIt() {
        switchOnA9Ads();
        assertOneLabelWithAnAd(sectionAdBoundTwice());
    }

    @Test
    public void aRecycledAdWithoutA9ShowsOneLabelWithTheNewAdUnderIt() {
        switchOnA9Ads();
        // A9 is switched off after the common setup, so both article and section views take the
        // path without A9.
        LatApp.getConfigManager_2().getAppConfig().adsA9.enabled = false;
        assertOneLabelWithAnAd(articleAdBoundTwice());
        assertOneLabelWithAnAd(sectionAdBoundTwice());
    }

    /** An article's first ad view, bound to its slot twice, as a recycled view is. */
    private static ViewGroup articleAdBoundTwice() {
        // Ad positions come from an empty article model, and the first one is used as the slot.
        WlAdInjector injector = new WlAdInjector(RuntimeEnvironment.getApplication(), true, new AdInfoImpl(), null);
        AdViewInfo slot = injector.getAdPositions(new ArticleModel()).get(0);
        AdView ad = injector.getAdView(null);
        ad.bind(slot);
        ad.bind(slot);
        return (ViewGroup) ad.getView();
    }

    /** A section front's ad view, bound to its item twice, as a recycled view is. */
    private static ViewGroup sectionAdBoundTwice() {
        // A minimal section ad item that carries only a commercial path.
        AdItem item = new Gson().fromJson("{\"commercial_path\":\"news\"}", AdItem.class);
        com.evrerel.flagship.features.pagebuilder.AdView ad =
                new WlAdViewFactory(RuntimeEnvironment.getApplication(), new AdInfoImpl(), null).getAdBigBoxVew(null);
        // Both binds use the same item and flags, as a recycled view bound to the same row would.
        ad.bind(item, false, true, false);
        ad.bind(item, false, true, false);
        return (ViewGroup) ad.getView();
    }

    private static void assertOneLabelWithAnAd(ViewGroup box) {
        // Exactly one child must remain, with the ad view found anywhere inside it.
        assertEquals(1, box.getChildCount());
        assertNotNull(LaTesting.find(box.getChildAt(0), PublisherAdView.class));
    }

    /** Ads on, with A9 slots for a 300x250 ad in articles and section fronts. */
    private static void switchOnA9Ads() {
        // The server's configuration replaces the bundled one; ads are switched on in it afterwards.
        LaTestSupport.idleUntil(() -> LatApp.getConfigManager_2().getAppConfig().ads.adUnitId != null);
        AppConfig config = LatApp.getConfigManager_2().getAppConfig();
        AdDimension size = new AdDimension();
        size.w = 300;
        size.h = 250;
        config.ads.enabled = true;
        // One size group holding a single 300x250 size, reused for section fronts.
        config.ads.articlesAdSizes = Collections.singletonList(Collections.singletonList(size));
        config.ads.sectionFrontsAdSizes = config.ads.articlesAdSizes;
        // Maps the position key "top" to index 0 and sends "top" with the request.
        config.ads.positionsMappings = new Gson().fromJson("[{\"key\":\"top\",\"value\":0,\"posToSend\":\"top\"}]",
                new TypeToken<List<PositionsMappings>>() {
                }.getType());
        config.adsA9.enabled = true;
        // One A9 slot each for articles and section fronts, matching the two kinds of view under
        // test.
        config.adsA9.slots = Arrays.asList(slot(AdsA9SlotUUIDType.ARTICLE), slot(AdsA9SlotUUIDType.SECTION));
    }

    private static AdsA9Config.Slot slot(AdsA9SlotUUIDType type) {
        AdsA9Config.Slot slot = new AdsA9Config.Slot();
        slot.type = type;
        slot.width = 300;
        slot.height = 250;
        // Each slot's uuid is its type's string form followed by "-slot", so the two slots get
        // different ids.
        slot.uuid = type + "-slot";
        return slot;
    }
}
