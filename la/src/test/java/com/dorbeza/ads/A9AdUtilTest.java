package com.dorbeza.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dorbeza.LaTestSupport;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class A9AdUtilTest {
    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    @Test
    public void anAdSlotLoadsABannerOnlineAndShowsThePlaceholderOffline() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout online = new FrameLayout(context);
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
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FrameLayout offline = new FrameLayout(context);
        A9AdUtil.sendA9DtbAdRequest(context, 300, 250, "slot", "/2000/la.app/latest", Collections.<String, String>emptyMap(),
                "http://localhost:8089/la/story/a", offline, false, 0, false);
        assertEquals(1, offline.getChildCount());
        assertTrue(offline.getChildAt(0) instanceof ImageView);
    }
}
