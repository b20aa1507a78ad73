/*
 * Builds a screen with an AppBarLayoutWithTabs holding a Toolbar and a MainTabLayout, then tests
 * the tabs and the ToolbarStateModel that drives the toolbar. Host adds the two children in code
 * and calls onFinishInflate itself. Tab tests fill the tabs from the section names the test server
 * lists at /la/site-service/bar, check their text and selection, and slide the tab row away and
 * back. The toolbar test has the model find the toolbar by id, toggles the up arrow in the action
 * bar's display options, opens and closes a SearchView, and clicks the up arrow to finish the
 * activity.
 */
package com.evrerel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvarix.next.la.R;
import com.evrerel.LaTesting;
import com.evrerel.flagship.ToolbarStateModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Job 7: the main screen's app bar (toolbar over section tabs) and its toolbar state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppBarLayoutWithTabsTest {

    /** A screen with the main screen's app bar: a toolbar, then the section tabs. */
    public static class Host extends AppCompatActivity {
        AppBarLayoutWithTabs appBar;
        /**
         * A fresh id per Host, set on the toolbar, is how ToolbarStateModel is told which toolbar
         * to look up.
         */
        final int toolbarId = View.generateViewId();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_La);
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            appBar = new AppBarLayoutWithTabs(this);
            Toolbar toolbar = new Toolbar(this);
            toolbar.setId(toolbarId);
            // Children go in toolbar first, then tabs, and onFinishInflate below runs only after
            // both are in.
            appBar.addView(toolbar);
            appBar.addView(new MainTabLayout(this));
            // As inflating the layout does once the two children are in.
            appBar.onFinishInflate();
            root.addView(appBar);
            setContentView(root);
        }
    }

    /**
     * Fetches the bar JSON from the test server and returns the name of each entry of its
     * top-level children array, in served order; a child that is not an object or has no name ends
     * the test with an exception.
     */
    private static List<String> barSections() throws Exception {
        List<String> names = new ArrayList<>();
        for (JsonElement s : JsonParser.parseString(LaTesting.get(LaTesting.server() + "/la/site-service/bar"))
                .getAsJsonObject().getAsJsonArray("children")) {
            names.add(s.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    @Test
    public void tabsShowTheServedSectionsAndReportTheSelection() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        List<String> sections = barSections();
        host.appBar.setTabs(sections);
        // One tab per served name, in the same order, with the name as the tab's text.
        assertEquals(sections.size(), host.appBar.getTabCount());
        for (int i = 0; i < sections.size(); i++) {
            assertEquals(sections.get(i), String.valueOf(host.appBar.getTabAt(i).getText()));
        }
        final List<Integer> selected = new ArrayList<>();
        // Records only selections; unselect and reselect do nothing, so the list shows which tabs
        // became selected.
        host.appBar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selected.add(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Selecting position 2 needs at least three served sections; the listener must hear
        // exactly that one selection.
        host.appBar.getTabAt(2).select();
        assertEquals(java.util.Collections.singletonList(2), selected);
        assertEquals(Integer.valueOf(2), host.appBar.getSelectedTabPosition());
    }

    @Test
    public void theTabsSlideAwayAndBack() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.appBar.setTabs(barSections());
        assertEquals(View.VISIBLE, host.appBar.tabLayout.getVisibility());
        host.appBar.startAnimation(View.GONE, 0f, -1f);
        // Disabled while sliding.
        assertFalse(host.appBar.tabLayout.isEnabled());
        // Visibility reaches GONE only later, so the test polls for it; showTabLayout then brings
        // the row back visible and enabled.
        LaTesting.waitFor(() -> host.appBar.tabLayout.getVisibility() == View.GONE);
        host.appBar.showTabLayout();
        LaTesting.waitFor(() -> host.appBar.tabLayout.getVisibility() == View.VISIBLE);
        assertTrue(host.appBar.tabLayout.isEnabled());
    }

    @Test
    public void toolbarStateShowsUpArrowAndSearch() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ToolbarStateModel model = new ToolbarStateModel(host, host.toolbarId);
        // The model found, by the id given, the same Toolbar the app bar holds.
        assertEquals(host.appBar.toolbar, model.toolbar);
        // The DISPLAY_HOME_AS_UP bit is off at first and on after setShowHomeUp(true).
        assertTrue((host.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) == 0);
        model.setShowHomeUp(true);
        assertTrue((host.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);

        SearchView search = new SearchView(host);
        model.searchView = search;
        model.showSearchView = true;
        // With showSearchView set, applying the model expands the SearchView; hideSearchView then
        // collapses it and clears the typed "Comets" to an empty query.
        model.applyToolbarStateModel(true);
        assertFalse(search.isIconified());
        search.setQuery("Comets", false);
        model.hideSearchView();
        assertTrue(search.isIconified());
        assertEquals("", search.getQuery().toString());

        // The up arrow works as the back button.
        model.toolbar.getNavigationContentDescription();
        // The up arrow is found as an ImageButton child of the toolbar; the loop keeps the last
        // one, and if there is none, up stays null and performClick throws.
        View up = null;
        for (int i = 0; i < model.toolbar.getChildCount(); i++) {
            if (model.toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                up = model.toolbar.getChildAt(i);
            }
        }
        up.performClick();
        assertTrue(host.isFinishing());
    }
}
