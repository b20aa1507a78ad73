/*
 * Robolectric tests of the photo gallery screen, run against a stub server that each class starts
 * once, with shared app state reset after each test. Each test waits until the server's app config
 * has replaced the bundled one, shown by its ad unit id being set. It then edits the ad settings
 * in that live config object before building the activity, so the activity sees the edited values.
 * It then waits for the pager to hold the ad-wrapping adapter and checks the page count, which
 * pages are ads and the photo counter text.
 */
package com.dorbeza.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvarix.next.la.R;
import com.dorbeza.LaTestSupport;
import com.dorbeza.LatApp;
import com.dorbeza.config.AdsA9Config;
import com.dorbeza.config.AdsA9SlotUUIDType;
import com.dorbeza.config.AppConfig;
import com.dorbeza.fragments.AdGalleryPagerAdapterWrapper;
import com.dorbeza.fragments.AdGalleryView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.news.stubs.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LatGalleryActivityTest {
    /**
     * Both tests open this gallery, and the counts asserted below assume the stub server returns
     * four photos for it.
     */
    static final String GALLERY = "http://localhost:8089/la/gallery/opening-night";

    @BeforeClass
    public static void startServer() {
        // Runs once for the class; config, gallery and ad requests in every test are answered by
        // this server.
        StubServer.start();
    }

    @After
    public void tearDown() {
        // Clears shared app state, so config edits made in one test do not carry into the next.
        LaTestSupport.reset();
    }

    @Test
    public void theGalleryShowsItsPhotosWithAnAdAfterEachGivenCount() {
        // The server's configuration replaces the bundled one; ads are switched on in it afterwards.
        LaTestSupport.idleUntil(() -> LatApp.getConfigManager_2().getAppConfig().ads.adUnitId != null);
        // The config is edited in place and read by the activity when it is built, so every edit
        // must come before buildActivity below.
        AppConfig config = LatApp.getConfigManager_2().getAppConfig();
        AdsA9Config.Slot slot = new AdsA9Config.Slot();
        slot.type = AdsA9SlotUUIDType.GALLERY;
        slot.width = 300;
        slot.height = 250;
        slot.uuid = "gallery-slot";
        config.adsA9.enabled = true;
        // With a count of 2 and four photos, an ad follows photo 2 and photo 4, giving six pages
        // with ads at positions 2 and 5.
        config.adsA9.galleryCountBeforeAd = 2;
        config.adsA9.slots = Collections.singletonList(slot);

        LatGalleryActivity activity = Robolectric.buildActivity(LatGalleryActivity.class,
                LatGalleryActivity.createGalleryIntent(RuntimeEnvironment.getApplication(), GALLERY, null))
                .setup().get();
        ViewPager pager = activity.findViewById(R.id.photo_pager);
        // The adapter is set only after the gallery has loaded, so waiting for the wrapper type
        // avoids asserting on an empty pager.
        LaTestSupport.idleUntil(() -> pager.getAdapter() instanceof AdGalleryPagerAdapterWrapper);

        // Four photos with an ad after every two: P P Ad P P Ad. The indicator counts photos only.
        AdGalleryPagerAdapterWrapper adapter = (AdGalleryPagerAdapterWrapper) pager.getAdapter();
        // The message reports whether the error curtain is showing, which helps tell a failed load
        // from a wrong adapter.
        assertNotNull("gallery not loaded, error shown: " + activity.findViewById(R.id.gallery_error_curtain).isShown(), adapter);
        assertEquals(6, adapter.getCount());
        assertEquals(Arrays.asList(false, false, true, false, false, true), Arrays.asList(adapter.isAnAd(0),
                adapter.isAnAd(1), adapter.isAnAd(2), adapter.isAnAd(3), adapter.isAnAd(4), adapter.isAnAd(5)));
        // The counter starts on the first photo of four.
        assertEquals("1/4", ((TextView) activity.findViewById(R.id.dots)).getText().toString());

        pager.setCurrentItem(2);
        // findAd only scans the pages the pager currently has as children, so it is called after
        // the ad page has become the current item.
        AdGalleryView ad = findAd(pager);
        assertTrue(ad.getChildAt(0) instanceof PublisherAdView);
        // The expected unit id is the two literals joined with no separator between them.
        assertEquals("/2000/la.app" + "la/la-olympics", ((PublisherAdView) ad.getChildAt(0)).getAdUnitId());
        LaTestSupport.idleFor(200);
        // While an ad page is current, the counter is blank.
        assertEquals("", ((TextView) activity.findViewById(R.id.dots)).getText().toString());
        // No bid comes, so the 300x250 placeholder replaces the ad view and its spinner.
        assertEquals(1, ad.getChildCount());
        assertTrue(ad.getChildAt(0) instanceof ImageView);

        // Page 3 follows the ad at page 2 and holds the third photo, so the counter reads 3/4
        // because it skips ad pages.
        pager.setCurrentItem(3);
        LaTestSupport.idleFor(200);
        assertEquals("3/4", ((TextView) activity.findViewById(R.id.dots)).getText().toString());
    }

    @Test
    public void aSingleAdSetPastTheLastPhotoLeavesTheGalleryToItsPhotos() {
        LaTestSupport.idleUntil(() -> LatApp.getConfigManager_2().getAppConfig().ads.adUnitId != null);
        AdsA9Config adsA9 = LatApp.getConfigManager_2().getAppConfig().adsA9;
        adsA9.enabled = true;
        // Only one ad, and only after five photos: with four photos its place falls past the end,
        // so no ad page is added.
        adsA9.galleryAdOnlyOnce = true;
        adsA9.galleryCountBeforeAd = 5;

        LatGalleryActivity activity = Robolectric.buildActivity(LatGalleryActivity.class,
                LatGalleryActivity.createGalleryIntent(RuntimeEnvironment.getApplication(), GALLERY, null))
                .setup().get();
        ViewPager pager = activity.findViewById(R.id.photo_pager);
        LaTestSupport.idleUntil(() -> pager.getAdapter() instanceof AdGalleryPagerAdapterWrapper);

        // Four photos, fewer than the count before the ad: the gallery opens on its photos alone.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("1/4", ((TextView) activity.findViewById(R.id.dots)).getText().toString());
    }

    /**
     * Returns the first AdGalleryView among the pager's direct children, and fails the test with
     * an AssertionError when there is none.
     */
    private static AdGalleryView findAd(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child instanceof AdGalleryView) {
                return (AdGalleryView) child;
            }
        }
        throw new AssertionError("no ad page");
    }
}
