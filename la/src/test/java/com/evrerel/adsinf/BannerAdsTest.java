/*
 * Tests the slot view built by BannerAds.Builder: the unit id and sizes given to its
 * PublisherAdView, the label, the listener calls passed to the tracker and status listener, the
 * placeholder after a failure, the default unit id, and release. The builder helper sets two
 * sizes, turns the label on and supplies a tracker. The tests then call the ad view's listener
 * directly in place of real ad events. The tracker records each call as a string in tracked, and
 * tests compare that list in order.
 */
package com.evrerel.adsinf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evrerel.LaTesting;
import com.evrerel.adsinf.tracking.IAdTracker;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 7: banner ads through the ads stand-in (PublisherAdView holds its slot settings and listener;
 * no ad is requested): the slot, its label, the progress while loading, the offline placeholder on
 * failure, and the tracker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerAdsTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty list.
     */
    final List<String> tracked = new ArrayList<>();
    /**
     * Records each call as "<event> <unit id>", plus the error code on failure; for example, a
     * load on "/701/la/sports" adds "loaded /701/la/sports".
     */
    final IAdTracker tracker = new IAdTracker() {
        @Override
        public void onAdLoaded(String adUnitId) {
            tracked.add("loaded " + adUnitId);
        }

        @Override
        public void onAdFailedToLoad(String adUnitId, int errorCode) {
            tracked.add("failed " + adUnitId + " " + errorCode);
        }

        @Override
        public void onAdClicked(String adUnitId) {
            tracked.add("clicked " + adUnitId);
        }
    };

    /**
     * size(300, 250) gives an AdDimension with w 300 and h 250.
     */
    private static AdDimension size(int w, int h) {
        AdDimension d = new AdDimension();
        d.w = w;
        d.h = h;
        return d;
    }

    private BannerAds.Builder builder(Context context) {
        BannerAds.Builder builder = new BannerAds.Builder(context);
        // Two sizes with 300x250 first, the size the first test checks at index 0.
        builder.adSizesList = Arrays.asList(size(300, 250), size(320, 50));
        builder.showLabel = true;
        // The provider returns this same tracker on every call, so every slot reports into the one
        // tracked list.
        return builder.setAdTrackerProvider(() -> tracker);
    }

    @Test
    public void theSlotCarriesItsUnitAndSizesAndReportsWhatHappens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BannerAds.Builder builder = builder(context);
        builder.adUnitId = "/701/la/sports";
        final List<String> status = new ArrayList<>();
        // Only onAdOpened is overridden, so "opened" is the only status the test can record.
        builder.adStatusListener = new AdStatusListener() {
            @Override
            public void onAdOpened() {
                status.add("opened");
            }
        };
        View slot = builder.build().getAdView();
        PublisherAdView ad = LaTesting.find(slot, PublisherAdView.class);
        assertNotNull(ad);
        assertEquals("/701/la/sports", ad.getAdUnitId());
        assertEquals(2, ad.getAdSizes().length);
        assertEquals(new AdSize(300, 250).getWidth(), ad.getAdSizes()[0].getWidth());
        // The "Advertisement" label shows above the slot.
        assertTrue(LaTesting.texts(slot).toString(), LaTesting.texts(slot).contains("Advertisement"));

        // Opening reaches the status listener only, while loading and clicking reach the tracker,
        // as the two assertions below expect.
        ad.getAdListener().onAdLoaded();
        ad.getAdListener().onAdOpened();
        ad.getAdListener().onAdClicked();
        assertEquals(Arrays.asList("loaded /701/la/sports", "clicked /701/la/sports"), tracked);
        assertEquals(Arrays.asList("opened"), status);
    }

    @Test
    public void aFailedAdIsReplacedByTheOfflinePlaceholder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BannerAds.Builder builder = builder(context);
        builder.adUnitId = "/701/la/latest";
        View slot = builder.build().getAdView();
        PublisherAdView ad = LaTesting.find(slot, PublisherAdView.class);
        // The failure swaps views inside the container stored in the ad view's tag under
        // R.id.ad_container, so the searches below look there.
        ViewGroup container = (ViewGroup) ad.getTag(R.id.ad_container);
        new BannerAds.AdUiEventsImpl().addProgressBar(ad);
        assertNotNull(LaTesting.find(container, ProgressBar.class));

        // Error code 3 is passed to the tracker unchanged, giving "failed /701/la/latest 3".
        ad.getAdListener().onAdFailedToLoad(3);
        assertEquals(null, LaTesting.find(container, ProgressBar.class));
        assertEquals(null, LaTesting.find(container, PublisherAdView.class));
        assertNotNull(LaTesting.find(container, ImageView.class));
        assertEquals(Arrays.asList("failed /701/la/latest 3"), tracked);
    }

    @Test
    public void withoutAUnitTheUnitIsBuiltFromThePublisherAndItsDefaultKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No adUnitId is set, so the builder composes one from string resources: "/" + publisher
        // id + "/" + phone root path + default key, with no slash between the last two.
        View slot = builder(context).build().getAdView();
        PublisherAdView ad = LaTesting.find(slot, PublisherAdView.class);
        // "/<publisher id>/<phone root path><default key>".
        assertEquals("/" + context.getString(R.string.ads_publisher_id) + "/"
                + context.getString(R.string.ads_root_path_phone) + context.getString(R.string.ads_default_ad_key),
                ad.getAdUnitId());
    }

    @Test
    public void releasingASlotRemovesTheAdAndPlaceholders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BannerAds.Builder builder = builder(context);
        builder.adUnitId = "/701/la/food";
        ViewGroup slot = (ViewGroup) builder.build().getAdView();
        // After release, no PublisherAdView is left anywhere under the slot.
        BannerAds.releaseChildViews(slot);
        assertEquals(null, LaTesting.find(slot, PublisherAdView.class));
    }
}
