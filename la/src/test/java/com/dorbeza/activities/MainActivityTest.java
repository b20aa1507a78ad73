/*
 * Robolectric tests of the main screen against a stub server: launch content, section tabs, bottom
 * navigation, the one-time alerts offer, search intents, the settings menu and in-app banner deep
 * links. The package-private helper start() waits for the server's sections bar before building
 * the activity, because the activity reads sections only when it starts. It then waits until the
 * tabs have been filled in. Tests check the fragment in the content container and the intents
 * recorded by Robolectric's shadow of the activity. Shared state is reset after each test.
 */
package com.dorbeza.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.cyvarix.next.la.R;
import com.dorbeza.LaTestSupport;
import com.dorbeza.LatApp;
import com.evrerel.LaTesting;
import com.news.stubs.server.StubServer;
import com.selrator.articles.ArticlesActivity;
import com.selrator.mainmenu.SectionsMenuFragment;
import com.selrator.notifications.AlertSettingsFragment;
import com.urbanairship.UAirship;
import com.urbanairship.iam.InAppMessage;
import com.urbanairship.iam.ResolutionInfo;
import com.urbanairship.iam.banner.BannerDisplayContent;
import com.urbanairship.json.JsonValue;
import com.evrerel.flagship.features.articles.mypost.SavedArticlesFragment;
import com.evrerel.flagship.features.search.SearchFragment;
import com.evrerel.flagship.features.sections.SectionFrontsFragment;
import com.evrerel.view.AppBarLayoutWithTabs;
import com.evrerel.view.nested.NestedListView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    /**
     * Returns the controller rather than the activity, so a caller can send new intents to the
     * running activity, as the search test does.
     */
    static ActivityController<MainActivity> start() {
        // The main screen reads its sections once, as it starts: the server's sections bar must have
        // replaced the bundled one (Latest only) by then.
        LaTestSupport.idleUntil(() -> LatApp.getConfigManager_2().getSectionsBarConfig().sections.size() > 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The tabs are filled in after setup returns, so the wait ends only when more than the
        // single bundled tab is present.
        LaTestSupport.idleUntil(() -> tabs(controller.get()).size() > 1);
        return controller;
    }

    static MainActivity launch() {
        return start().get();
    }

    /**
     * Collects each tab's title in order; String.valueOf turns a tab with no text into "null"
     * instead of throwing.
     */
    static List<String> tabs(MainActivity activity) {
        AppBarLayoutWithTabs appBar = activity.findViewById(R.id.appbar);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < appBar.getTabCount(); i++) {
            titles.add(String.valueOf(appBar.getTabAt(i).getText()));
        }
        return titles;
    }

    /**
     * Returns the fragment currently in the content container, or null when there is none.
     */
    private static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launchShowsTheLatestFrontsUnderTheServersSections() {
        MainActivity activity = launch();

        assertTrue(content(activity) instanceof SectionFrontsFragment);
        assertEquals(Arrays.asList("Latest", "California", "Sports", "Business"), tabs(activity));
        // The California tab title must fit on a single line.
        assertEquals(1, LaTesting.findText(activity.findViewById(R.id.tab_layout), "California").getLineCount());
        // The front's stories load asynchronously, so the headline is waited for before it is
        // asserted.
        LaTestSupport.idleUntil(() -> LaTesting.texts(activity.getWindow().getDecorView())
                .contains("Election measure heads for a tight finish"));
        assertTrue(LaTesting.texts(activity.getWindow().getDecorView()).contains("Election measure heads for a tight finish"));
    }

    @Test
    public void theSportsFrontsScoreboardShowsTheServedGame() {
        MainActivity activity = launch();
        AppBarLayoutWithTabs appBar = activity.findViewById(R.id.appbar);
        // Index 2 is Sports in the tab order asserted by the launch test.
        appBar.getTabAt(2).select();

        // The live baseball game from the configured sports service: away score first (Sharks 1, Comets 3).
        LaTestSupport.idleUntil(() -> LaTesting.texts(activity.getWindow().getDecorView()).contains("1 - 3"));
        assertTrue(LaTesting.texts(activity.getWindow().getDecorView()).contains("1 - 3"));
    }

    @Test
    public void bottomTabsOpenTheSectionsMenuSavedArticlesAndAlerts() {
        MainActivity activity = launch();
        ViewGroup tabs = activity.findViewById(R.id.navigation_panel);

        // Tabs in order: latest, sections, alerts, saved.
        tabs.getChildAt(1).performClick();
        // Each bottom-tab switch completes asynchronously, so every assertion waits for its
        // fragment first.
        LaTestSupport.idleUntil(() -> content(activity) instanceof SectionsMenuFragment);
        assertTrue(content(activity) instanceof SectionsMenuFragment);

        tabs.getChildAt(3).performClick();
        LaTestSupport.idleUntil(() -> content(activity) instanceof SavedArticlesFragment);
        assertTrue(content(activity) instanceof SavedArticlesFragment);

        // Alerts are off until the reader turns them on, so the alerts tab offers the setting.
        tabs.getChildAt(2).performClick();
        LaTestSupport.idleUntil(() -> content(activity) instanceof AlertSettingsFragment);
        assertTrue(content(activity) instanceof AlertSettingsFragment);

        tabs.getChildAt(0).performClick();
        LaTestSupport.idleUntil(() -> content(activity) instanceof SectionFrontsFragment);
        assertTrue(content(activity) instanceof SectionFrontsFragment);
    }

    @Test
    public void sectionTabChangesOfferAlertsOnlyOnce() {
        MainActivity activity = launch();
        AppBarLayoutWithTabs appBar = activity.findViewById(R.id.appbar);
        // Three section changes in a row lead to the alerts offer dialog, found by its tag.
        for (int i = 1; i <= 3; i++) {
            appBar.getTabAt(i).select();
        }
        LaTestSupport.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("alerts-app-dialog") != null);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("alerts-app-dialog"));

        // A second launch within the same test, before tearDown resets state, must not offer
        // alerts again even after idling 500 ms, because the offer has already been made.
        MainActivity next = launch();
        AppBarLayoutWithTabs nextBar = next.findViewById(R.id.appbar);
        for (int i = 1; i <= 3; i++) {
            nextBar.getTabAt(i).select();
        }
        LaTestSupport.idleFor(500);
        assertNull(next.getSupportFragmentManager().findFragmentByTag("alerts-app-dialog"));
    }

    @Test
    public void aSearchIntentOpensTheSearchResults() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();

        // The search intent goes to the already running activity, and the assertion right after
        // expects the content to switch without any idling.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "election"));

        assertTrue(content(activity) instanceof SearchFragment);
        assertEquals("election", ((SearchFragment) content(activity)).query);

        // The server's hits are listed; a tapped one opens as an article under the server's address.
        NestedListView results = activity.findViewById(R.id.search_results);
        LaTestSupport.idleUntil(() -> LaTesting.texts(results).contains("Election measure heads for a tight finish"));
        // Walks rows by adapter position until one contains the headline; findViewByPosition
        // returns null past the laid-out rows, which ends the loop, and a null row then makes
        // performClick throw and fail the test.
        View row = results.getLayoutManager().findViewByPosition(0);
        for (int i = 0; row != null && !LaTesting.texts(row).contains("Election measure heads for a tight finish"); i++) {
            row = results.getLayoutManager().findViewByPosition(i + 1);
        }
        row.performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(LatArticlesActivity.class.getName(), article.getComponent().getClassName());
        // The extra key "ArticlesActivity.article" matches ArticlesActivity's simple name plus
        // ".article", which the banner test builds.
        assertEquals(LatArticlesActivityTest.ARTICLE, article.getStringExtra("ArticlesActivity.article"));
    }

    @Test
    public void theSettingsMenuOpensSettings() {
        MainActivity activity = launch();

        android.support.v7.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Triggers the settings menu item as a tap would, without opening the overflow menu.
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);

        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTappedInAppBannerOpensItsDeepLink() {
        MainActivity activity = launch();

        // Reports a banner as finished by a click; its extras map the key "^d" to a deep-link
        // slug, and the activity is expected to open that slug as an article.
        UAirship.shared().inAppMessageManager.messageFinished(
                new InAppMessage(new BannerDisplayContent(Collections.singletonMap("^d",
                        JsonValue.wrap("slug/election-measure-tight-race")))),
                ResolutionInfo.messageClicked(1000));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LatArticlesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("slug/election-measure-tight-race",
                started.getStringExtra(ArticlesActivity.class.getSimpleName() + ".article"));
    }
}
