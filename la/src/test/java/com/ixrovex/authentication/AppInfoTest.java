/*
 * Starts the info screen with a banner text and a page address in its launch intent, then checks
 * that the banner view shows that text and that the web view was asked to load that address.
 */
package com.ixrovex.authentication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorbeza.LaTestSupport;
import com.news.stubs.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    @Test
    public void showsTheInfoPageUnderItsBanner() {
        Intent intent = new Intent().putExtra("appinfo.bannerText", "Terms of service")
                .putExtra("appinfo.uri", "http://localhost:8089/news/pages/terms");
        AppInfo info = Robolectric.buildActivity(AppInfo.class, intent).setup().get();

        assertEquals("Terms of service", ((TextView) info.findViewById(R.id.appinfo_sectionbanner)).getText().toString());
        WebView page = info.findViewById(R.id.appinfo_webview);
        // The shadow records the last URL passed to loadUrl, and no page is fetched in the test,
        // so only that request is checked.
        assertEquals("http://localhost:8089/news/pages/terms", shadowOf(page).getLastLoadedUrl());
    }
}
