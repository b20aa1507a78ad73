/*
 * Checks under Robolectric that an install-referrer broadcast sent to the app's own package ends
 * up in the analytics library's preference cache with the campaign's source and name. The stub
 * server starts once for the class, and LaTestSupport.reset drops the app's singletons after each
 * test.
 */
package com.cyvarix.next.la;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dorbeza.LaTestSupport;
import com.news.stubs.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GPBroadcastReceiverTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    @Test
    public void theInstallReferrerReachesAdobeAnalytics() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to this app's receivers; of the three utm pairs in the
        // referrer, two are checked.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=newsletter&utm_medium=email&utm_campaign=spring"));
        ShadowLooper.idleMainLooper();

        // Adobe Mobile reads the referrer on its own thread and keeps the campaign for the next lifecycle hit.
        SharedPreferences cache = app.getSharedPreferences("APP_MEASUREMENT_CACHE", 0);
        // The cache is written off the main thread, so this polls for up to 20 seconds; the empty
        // default means nothing has been written yet.
        LaTestSupport.idleUntil(() -> !cache.getString("ADMS_Referrer_ContextData_Json_String", "").isEmpty());
        String referrer = cache.getString("ADMS_Referrer_ContextData_Json_String", "");
        assertTrue(referrer, referrer.contains("\"a.referrer.campaign.source\":\"newsletter\"")
                && referrer.contains("\"a.referrer.campaign.name\":\"spring\""));
    }
}
