/*
 * Initializes the SDK for an app id, configures it against a local server and feeds the placement
 * service three ids. It then checks the wrapper broadcast, the JSON body sent to the placement
 * URL, and the template request the service starts for the ordinary placement.
 */
package com.lanvalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorbeza.LaTestSupport;
import com.news.stubs.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlacementDataServiceTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    @Test
    public void announcesTheWrapperAndRelaysATemplateRequestForEachPlacement() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Initialization supplies the app id that appears in the placement request body checked
        // below.
        YMSdk.initialize(app, "app-1");
        try (SdkServer server = new SdkServer()) {
            server.configure("");
            // Of the three entries, p1 is a placement with a layout URL, two creatives and format
            // 3; w1 and w2 are wrapper entries that differ only in t_pos.
            server.answers.put("/placements", "{\"source_id\":\"s-9\",\"placements\":[{\"placement_id\":\"p1\","
                    + "\"layout_url\":\"" + server.url("/layouts/p1") + "\",\"creative_count\":2,\"format_id\":3}],"
                    + "\"wrapper\":[{\"placement_id\":\"w1\",\"configs\":{\"t_pos\":\"-1\"}},"
                    + "{\"placement_id\":\"w2\",\"configs\":{\"t_pos\":\"0\"}}]}");
            List<Intent> wrappers = SdkServer.listen("com.lanvalor.sdk.action.WRAPPER_DATA_RECEIVED");

            SdkServer.handle(PlacementDataService.class, new Intent().putStringArrayListExtra(
                    "com.lanvalor.sdk.extra.PLACEMENT_IDS", new ArrayList<>(Arrays.asList("p1", "w1", "w2"))));

            assertEquals(1, wrappers.size());
            PlacementData header = wrappers.get(0).getParcelableExtra("com.lanvalor.sdk.extra.WRAPPER_HEADER_DATA");
            PlacementData footer = wrappers.get(0).getParcelableExtra("com.lanvalor.sdk.extra.WRAPPER_FOOTER_DATA");
            // w1, with t_pos -1, comes back as the header, and w2, with t_pos 0, as the footer.
            assertEquals("w1", header.getPlacementId());
            assertEquals("w2", footer.getPlacementId());
            // Index 0 is the configuration fetch made by configure(); index 1 is the placement
            // request, recorded as its path, a space and the posted body.
            String sent = server.requests.get(1);
            assertTrue(sent, sent.startsWith("/placements {") && sent.contains("\"app_id\":\"app-1\"")
                    && sent.contains("\"placement_ids\":[\"p1\",\"w1\",\"w2\"]"));

            // The template service is only started here, not run; its intent carries the placement
            // id and the format id from the p1 entry.
            Intent template = shadowOf(app).getNextStartedService();
            assertEquals(TemplateDataService.class.getName(), template.getComponent().getClassName());
            assertEquals("p1", template.getStringExtra("com.lanvalor.sdk.extra.PLACEMENT_ID"));
            assertEquals(3, template.getIntExtra("com.lanvalor.sdk.extra.CREATIVE_FORMAT_ID", -1));
        }
    }
}
