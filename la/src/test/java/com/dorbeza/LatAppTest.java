/*
 * Checks that starting LatApp installs the app's factories, managers, syncer and articles activity
 * into the SDK, and enables analytics. It then checks that the sections bar is replaced by the one
 * from the server. barPaths reads the current bar from the config manager on each call, so polling
 * it sees the refresh.
 */
package com.dorbeza;

import com.dorbeza.activities.LatArticlesActivity;
import com.dorbeza.content.LatArticleFactory;
import com.dorbeza.content.LatContentManager;
import com.dorbeza.content.LatPageFactory;
import com.dorbeza.content.LatSyncer;
import com.dorbeza.mainapp.PaywallManagerImpl;
import com.dorbeza.notifications.LatAlertsManager;
import com.dorbeza.search.LatSearchManager;
import com.news.stubs.server.StubServer;
import com.selrator.config.Section;
import com.evrerel.analyticssdk.WapoAnalyticsSDK;
import com.evrerel.sdk.WapoSDK;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LatAppTest {
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    private static List<String> barPaths() {
        List<String> paths = new ArrayList<>();
        // Paths are collected in bar order, so the later equality check covers their order too.
        for (Section section : LatApp.getConfigManager_2().getSectionsBarConfig().sections) {
            paths.add(section.sectionPath);
        }
        return paths;
    }

    @Test
    public void startWiresTheAppIntoTheSdkAndRefreshesItsConfigFromTheServer() {
        LatApp app = (LatApp) RuntimeEnvironment.getApplication();

        // The article URL is read straight after start and already points at the stub server.
        assertEquals("http://localhost:8089/la/article", LatApp.getConfigManager_2().getAppConfig().articles.articleUrl);
        assertTrue(WapoSDK.FactoryInjector.getPageFactory() instanceof LatPageFactory);
        assertTrue(WapoSDK.FactoryInjector.getArticleFactory() instanceof LatArticleFactory);
        assertTrue(app.getMainAppController().getArticleManager() instanceof LatContentManager);
        assertTrue(app.getMainAppController().getPaywallManager() instanceof PaywallManagerImpl);
        assertTrue(app.getMainAppController().getSearchManager() instanceof LatSearchManager);
        assertTrue(app.getMainAppController().getAlertsManager() instanceof LatAlertsManager);
        assertTrue(app.getSyncer() instanceof LatSyncer);
        assertEquals(LatArticlesActivity.class, WapoSDK.ActivityInjector.getArticlesActivityClass());
        assertTrue(WapoAnalyticsSDK.Analytics.isEnabled());

        // The bundled bar holds one section; the server's holds the four bar sections.
        LaTestSupport.idleUntil(() -> barPaths().size() > 1);
        // The wait ends as soon as there is more than one section, so this equality then pins the
        // exact four paths and their order.
        assertEquals(Arrays.asList("latest", "california", "sports", "business"), barPaths());
    }
}
