/*
 * Configures a template map under the key 3_2 and answers only the low template's URL. It then
 * checks that the template service broadcasts exactly once, with that template's body, for the
 * placement.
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
public class TemplateDataServiceTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    @Test
    public void fallsBackFromTheLayoutUrlToTheCachedTemplateOfTheFormat() throws Exception {
        try (SdkServer server = new SdkServer()) {
            server.configure(",\"templates\":{\"3_2\":{\"0\":\"" + server.url("/t/low") + "\",\"100\":\""
                    + server.url("/t/high") + "\"}}");
            server.answers.put("/t/low", "<div>carousel</div>");
            // Listening starts after configure(), so only broadcasts from the template run are
            // counted.
            List<Intent> templates = SdkServer.listen("com.lanvalor.sdk.action.TEMPLATE_DATA_RECEIVED");

            // The layout URL and the high template URL have no answers and return 404, so the only
            // body the service can broadcast is the one served at /t/low.
            SdkServer.handle(TemplateDataService.class, new Intent()
                    .putExtra("com.lanvalor.sdk.extra.PLACEMENT_ID", "p1")
                    .putExtra("com.lanvalor.sdk.extra.LAYOUT_URL", server.url("/layouts/p1"))
                    .putExtra("com.lanvalor.sdk.extra.CREATIVE_COUNT", 2)
                    .putExtra("com.lanvalor.sdk.extra.CREATIVE_FORMAT_ID", 3));

            assertEquals(1, templates.size());
            assertEquals("p1", templates.get(0).getStringExtra("com.lanvalor.sdk.extra.PLACEMENT_ID"));
            assertEquals("<div>carousel</div>", templates.get(0).getStringExtra("com.lanvalor.sdk.extra.TEMPLATE_DATA"));
        }
    }
}
