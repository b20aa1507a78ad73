/*
 * Robolectric tests of the sections menu in MainActivity, run against a stub server. The stub
 * server supplies the menu configuration. openMenu waits for that configuration to load, then
 * opens the menu from the second navigation tab and waits for a known row to appear. The tests
 * then tap rows by their text and check what the app does: a section front fragment in the content
 * container, a recorded recent section, or a started activity with its extras. One test uses the
 * recent-sections repository directly to check its order and capacity across two instances.
 */
package com.selrator.mainmenu;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvarix.next.la.R;
import com.dorbeza.LaTestSupport;
import com.dorbeza.LatApp;
import com.dorbeza.activities.MainActivity;
import com.dorbeza.activities.RestaurantsActivity;
import com.evrerel.view.menu.MenuItem;
import com.evrerel.view.menu.RegularItem;
import com.news.stubs.server.StubServer;
import com.selrator.content.SharedPrefsSectionsRepository;
import com.selrator.webview.WebViewActivity;
import com.evrerel.flagship.features.sections.SingleSectionFrontFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SectionsMenuFragmentTest {
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    /**
     * The returned activity already shows the menu with its rows laid out, so callers can look
     * rows up straight away.
     */
    private static MainActivity openMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu comes from the server's configuration, which replaces the bundled one.
        LaTestSupport.idleUntil(() -> LatApp.getConfigManager_2().getSectionsMenuConfig().sections.size() > 1);
        ViewGroup tabs = activity.findViewById(R.id.navigation_panel);
        // Index 1 is the second tab; tapping it is what brings up the menu.
        tabs.getChildAt(1).performClick();
        LaTestSupport.idleUntil(() -> row(activity, "Sports") != null);
        return activity;
    }

    /** The menu row that shows this text. */
    private static View row(MainActivity activity, String text) {
        ViewGroup menu = activity.findViewById(R.id.menu);
        // The menu view is absent until its tab is open, so null is returned instead of throwing,
        // which lets idleUntil keep polling.
        if (menu == null) {
            return null;
        }
        // Only rows currently laid out are searched, so a row scrolled out of view is not found
        // until tapRowAtTheEnd scrolls to it.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            TextView name = child.findViewById(R.id.menu_item_name);
            // contentEquals compares characters, because the text may be styled rather than a
            // plain String; the first matching row wins.
            if (name != null && text.contentEquals(name.getText())) {
                return child;
            }
        }
        return null;
    }

    /** Opens the menu, scrolls to its end and taps the row that reads the text. */
    private static MainActivity tapRowAtTheEnd(String text) {
        MainActivity activity = openMenu();
        RecyclerView menu = activity.findViewById(R.id.menu);
        // The last adapter position is item count minus one, e.g. 20 rows scroll to position 19.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        LaTestSupport.idleUntil(() -> row(activity, text) != null);
        row(activity, text).performClick();
        return activity;
    }

    private static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void aSectionOpensItsFrontAndBecomesRecent() {
        MainActivity activity = openMenu();

        row(activity, "Sports").performClick();
        // Both the fragment swap and the preference write are awaited, so neither assertion below
        // races the other.
        LaTestSupport.idleUntil(() -> content(activity) instanceof SingleSectionFrontFragment
                && activity.getSharedPreferences("recent_sections", 0).contains("sports"));

        assertTrue(content(activity) instanceof SingleSectionFrontFragment);
        // Recent sections are keyed by id, with the display name as the value.
        assertEquals("Sports", activity.getSharedPreferences("recent_sections", 0).getString("sports", null));

        // The menu lists it as recent from then on.
        activity.onBackPressed();
        ViewGroup tabs = activity.findViewById(R.id.navigation_panel);
        tabs.getChildAt(1).performClick();
        LaTestSupport.idleUntil(() -> row(activity, "Recent") != null);
        assertNotNull(row(activity, "Recent"));
    }

    @Test
    public void recentSectionsKeepTheirOrderAfterARestart() {
        // A second repository over the same application context acts as the restarted app.
        SharedPrefsSectionsRepository before = new SharedPrefsSectionsRepository(RuntimeEnvironment.getApplication());
        before.addSection(new RegularItem("sports", "Sports"));
        before.addSection(new RegularItem("business", "Business"));
        before.addSection(new RegularItem("california", "California"));

        // After a restart a fourth section takes the place of the oldest one.
        SharedPrefsSectionsRepository after = new SharedPrefsSectionsRepository(RuntimeEnvironment.getApplication());
        after.addSection(new RegularItem("local", "Local"));
        List<String> ids = new ArrayList<>();
        for (MenuItem item : after.getSections()) {
            ids.add(item.getId());
        }
        // Trace: sports, business, california, then local pushes out sports, the oldest, leaving
        // three ids in insertion order.
        assertEquals(Arrays.asList("business", "california", "local"), ids);
    }

    @Test
    public void aWebSectionOpensInAWebView() {
        MainActivity activity = tapRowAtTheEnd("Help");

        // Robolectric records the started intent instead of launching the activity, so its
        // component and extras can be checked.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The URL points at the stub server on localhost port 8089.
        assertEquals("http://localhost:8089/la/pages/help", started.getStringExtra("web_url_param"));
    }

    @Test
    public void theRestaurantsSectionOpensTheRestaurantsScreen() {
        MainActivity activity = tapRowAtTheEnd("Restaurants");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RestaurantsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("RESTAURANTS", started.getStringExtra("title_param"));
    }
}
