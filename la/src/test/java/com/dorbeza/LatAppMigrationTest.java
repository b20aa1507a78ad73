/*
 * Acts out an app update. Each test writes the earlier app's saved-articles file (and, in the
 * first test, its alert settings) into the files directory, resets the singletons and runs
 * onCreate again. It then waits until the favorites references in the SDK cache hold the article.
 * A fully imported file is deleted, while a file holding an article that cannot be loaded stays
 * for the next start.
 */
package com.dorbeza;

import com.evrerel.sdk.WapoSDK;
import com.news.stubs.server.StubServer;
import com.urbanairship.UAirship;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LatAppMigrationTest {
    static final String ARTICLE = "http://localhost:8089/la/story/election-measure-tight-race";

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    @Test
    public void theNextStartImportsTheEarlierAppsSavedArticlesAndAlertTopicsOnce() throws Exception {
        LatApp app = (LatApp) RuntimeEnvironment.getApplication();
        File favorites = new File(app.getFilesDir(), "favorites.json");
        File alerts = new File(app.getFilesDir(), "alert_settings.json");
        // One favorite and one opted-in alert segment, in the JSON shapes the import reads.
        Files.write(favorites.toPath(), ("[{\"contentUrl\":\"" + ARTICLE + "\"}]").getBytes(StandardCharsets.UTF_8));
        Files.write(alerts.toPath(), "{\"isUserOptedIn\":true,\"Segments\":[\"sports\"]}".getBytes(StandardCharsets.UTF_8));

        // The app starts again, as after an update.
        LaTestSupport.reset();
        // reset dropped the singletons that the first start wired, so this onCreate wires fresh
        // ones and runs the import as a new process would.
        app.onCreate();

        LaTestSupport.idleUntil(() -> WapoSDK.getCacheManager().getReferences("tgam://favorites").contains(ARTICLE));
        assertEquals(Collections.singletonList(ARTICLE), WapoSDK.getCacheManager().getReferences("tgam://favorites"));
        assertTrue(UAirship.shared().getPushManager().getTags().contains("sports"));
        assertFalse(favorites.exists());
        assertFalse(alerts.exists());
    }

    @Test
    public void aSavedArticleThatCannotBeLoadedKeepsTheEarlierAppsFileForTheNextStart() throws Exception {
        LatApp app = (LatApp) RuntimeEnvironment.getApplication();
        File favorites = new File(app.getFilesDir(), "favorites.json");
        Files.write(favorites.toPath(), ("[{\"contentUrl\":\"" + ARTICLE + "\"},"
                + "{\"contentUrl\":\"http://localhost:8089/la/story/no-such-story\"}]").getBytes(StandardCharsets.UTF_8));

        LaTestSupport.reset();
        app.onCreate();

        LaTestSupport.idleUntil(() -> WapoSDK.getCacheManager().getReferences("tgam://favorites").contains(ARTICLE));
        // After the good article lands, half a second more lets the failing load finish, so the
        // checks see its final outcome.
        LaTestSupport.idleFor(500);
        assertEquals(Collections.singletonList(ARTICLE), WapoSDK.getCacheManager().getReferences("tgam://favorites"));
        // Only the loadable article is referenced, yet the file survives because one entry failed.
        assertTrue(favorites.exists());
    }
}
