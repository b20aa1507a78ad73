/*
 * Adds the about fragment to a bare host activity and checks two things. The page is the bundled
 * about file, loaded as data with the app's version text written into it. A mailto link tapped in
 * that page becomes a send intent carrying the recipient and the subject.
 */
package com.ixrovex.universalnews.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.cyvarix.next.R;
import com.dorbeza.LaTestSupport;
import com.news.stubs.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AboutUsFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    @Test
    public void showsTheBundledAboutPageWithTheAppVersionAndMailsFromItsLinks() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view exists for the lookups that
        // follow.
        host.getFragmentManager().beginTransaction()
                .add(android.R.id.content, AboutUsFragment.newInstance(0, "about.html")).commitNow();

        WebView page = host.findViewById(R.id.appinfo_webview);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page).getLastLoadDataWithBaseURL();
        assertTrue(loaded.data, loaded.data.contains("Version 3.25.2"));

        // The link goes straight to the page's WebViewClient, which parses the address into the
        // EXTRA_EMAIL array and the subject query into EXTRA_SUBJECT, then starts the send
        // activity on the host.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:feedback@la.example?subject=Hi");
        Intent mail = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@la.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
