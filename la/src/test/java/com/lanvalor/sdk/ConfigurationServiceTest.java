/*
 * Checks that configuring the SDK stores the fetched version and template map and broadcasts one
 * update. A second run, for an app id the server has no answer for, must neither broadcast nor
 * disturb the stored templates.
 */
package com.lanvalor.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dorbeza.LaTestSupport;
import com.news.stubs.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationServiceTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    @Test
    public void storesTheAppsConfigurationAndAnnouncesItOnlyWhenOneArrives() throws Exception {
        try (SdkServer server = new SdkServer()) {
            List<Intent> updates = SdkServer.listen("com.lanvalor.sdk.action.CONFIGURATION_DATA_UPDATED");
            server.configure(",\"templates\":{\"3_2\":{\"0\":\"" + server.url("/t/a") + "\"}}");

            assertEquals(1, updates.size());
            // The service appends the app id to the configuration URL, which is why the first
            // recorded request is /config/app-1.
            assertEquals("/config/app-1", server.requests.get(0));
            assertEquals(1.0, ConfigStore.version, 0);
            assertEquals(server.url("/t/a"), ConfigStore.templateMap.get("3_2").get(0));

            // No answer is registered for /config/unknown-app, so the server returns 404 here.
            SdkServer.handle(ConfigurationService.class, new Intent()
                    .putExtra("com.lanvalor.sdk.extra.CONFIGURATION_URL", server.url("/config/"))
                    .putExtra("com.lanvalor.sdk.extra.APP_ID", "unknown-app"));
            assertEquals(1, updates.size());
            assertEquals(server.url("/t/a"), ConfigStore.templateMap.get("3_2").get(0));
        }
    }
}
