/*
 * Opens the olympics section front in SectionHost and checks its special items as rendered from
 * the server's page. open builds the host, adds a SingleSectionFrontFragment for olympics and
 * waits until a known headline is on screen, so each test starts with the page laid out. Tests
 * read every text in the window and assert on content and order. They also tap the breaking bar
 * and check what the host recorded, and wait for images to load. The last test drives a
 * LiveImagesPagerAdapter of four screenshots directly in a ViewPager.
 */
package com.evrerel.flagship.features.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorbeza.LaTestSupport;
import com.evrerel.LaTesting;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.pagebuilder.holders.LiveImagesPagerAdapter;
import com.evrerel.flagship.features.sections.model.ScreenShotInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * Job 6: the Olympics front's page items (breaking-news bar, medal table, live images, ad slot),
 * from the stand-in server, through the same section front.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h4000dp")
public class SectionPageItemsTest {

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    private static SectionHost open() throws Exception {
        SectionHost host = Robolectric.buildActivity(SectionHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(host.containerId, SingleSectionFrontFragment.create("olympics", "Olympics"))
                .commitNow();
        // Waiting on this headline makes every test run against the loaded page rather than an
        // empty front.
        LaTesting.waitFor(() -> LaTesting.texts(root(host)).contains("Games open with a record crowd"), root(host));
        return host;
    }

    private static View root(SectionHost host) {
        return host.getWindow().getDecorView();
    }

    @Test
    public void breakingNewsBarShowsItsLabelledHeadlineAndOpensTheStory() throws Exception {
        SectionHost host = open();
        // The bar's label and headline are found as a single text, "Breaking" followed by the
        // headline.
        assertTrue(LaTesting.texts(root(host)).toString(), LaTesting.texts(root(host)).contains("Breaking Swimming heats move up a day"));
        LaTesting.tap(LaTesting.findText(root(host), "Breaking Swimming heats move up a day"));
        // The tap must reach openBreakingNews exactly once, with the story's full server URL as
        // the id.
        assertEquals(Collections.singletonList(LaTesting.server() + "/la/story/swim-heats-moved"), host.breakingOpened);
    }

    @Test
    public void medalTableListsTheCountries() throws Exception {
        SectionHost host = open();
        List<String> texts = LaTesting.texts(root(host));
        assertTrue(texts.toString(), texts.contains("Medal count"));
        assertTrue(texts.toString(), texts.contains("United States"));
        assertTrue(texts.toString(), texts.contains("China"));
        // The first country's flag comes from the server.
        View flag = root(host).findViewById(com.cyvarix.next.la.R.id.olympics_medals_view).findViewById(com.cyvarix.next.la.R.id.icon);
        LaTesting.waitFor(() -> LaTesting.shows(flag), root(host));
    }

    @Test
    public void anAdSlotGetsTheHostsAdCell() throws Exception {
        SectionHost host = open();
        List<String> texts = LaTesting.texts(root(host));
        // The cell comes from SectionHost.TestAd, which puts "Ad " before the slot's commercial
        // node.
        assertTrue(texts.toString(), texts.contains("Ad la/olympics"));
        // Between the stories around it.
        assertTrue(texts.indexOf("Ad la/olympics") < texts.indexOf("Games open with a record crowd"));
    }

    @Test
    public void liveImagesShowTheirHeadlineAndTabs() throws Exception {
        SectionHost host = open();
        List<String> texts = LaTesting.texts(root(host));
        assertTrue(texts.toString(), texts.contains("Medals after day 2"));
        assertTrue(texts.toString(), texts.contains("Day 1: 3 finals"));
        assertTrue(texts.toString(), texts.contains("Day 2: 4 finals"));
        // The first screenshot is fetched from the server into its page.
        String first = LaTesting.server() + "/images/medals-day-1.png?w=600&h=400";
        LaTesting.waitFor(() -> {
            // The image view is tagged with its URL; a BitmapDrawable shows that a bitmap has been
            // set on it.
            View image = root(host).findViewWithTag(first);
            return image instanceof android.widget.ImageView
                    && ((android.widget.ImageView) image).getDrawable() instanceof android.graphics.drawable.BitmapDrawable;
        }, root(host));
    }

    @Test
    public void liveImagesCanBeSwipedToTheFourthDay() throws Exception {
        SectionHost host = open();
        // Four screenshots are built in code, days 1 to 4, each 600 by 400 with a single URL, so
        // the pager has four pages.
        ScreenShotInfo info = new ScreenShotInfo();
        info.screenshots = new ScreenShotInfo.ScreenShots[4];
        for (int day = 1; day <= 4; day++) {
            ScreenShotInfo.ScreenShots shot = new ScreenShotInfo.ScreenShots();
            shot.width = 600;
            shot.height = 400;
            shot.text = "Day " + day;
            shot.imageURLS = new String[]{LaTesting.server() + "/images/medals-day-" + day + ".png?w=600&h=400"};
            info.screenshots[day - 1] = shot;
        }
        ViewPager pager = new ViewPager(host);
        ((ViewGroup) host.findViewById(host.containerId)).addView(pager, new FrameLayout.LayoutParams(400, 300));
        // Reuses the image loader of the section layout already on screen.
        pager.setAdapter(new LiveImagesPagerAdapter(4, info, "Medals after day 4", host, null, null,
                LaTesting.find(root(host), SectionLayoutView.class).loader));
        // Two children are the first page and its neighbour, since a ViewPager keeps one page on
        // each side by default.
        LaTesting.waitFor(() -> pager.getChildCount() == 2, root(host));
        // Steps one page at a time without smooth scrolling, waiting for layout after each, so the
        // later pages are created in turn.
        for (int page = 1; page <= 3; page++) {
            pager.setCurrentItem(page, false);
            LaTesting.waitFor(() -> !pager.isLayoutRequested(), root(host));
        }
        assertEquals(3, pager.getCurrentItem());
        // Finding the day-4 URL tag shows the last page was created with its image view.
        assertTrue(pager.findViewWithTag(LaTesting.server() + "/images/medals-day-4.png?w=600&h=400") != null);
    }
}
