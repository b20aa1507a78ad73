/*
 * Tests SectionFrontsFragment inside SectionHost, which serves the section bar and the section
 * pages from the server. The first test checks that the fragment's sections match the bar in order
 * and that the first section shows. It then checks that tapping a tab moves the ViewPager, the
 * pager title, the title listener and the active-section stream to that section. The second test
 * detaches and reattaches the fragment and checks that the rebuilt view restores the pager
 * position and reports only the restored section.
 */
package com.evrerel.flagship.features.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorbeza.LaTestSupport;
import com.evrerel.LaTesting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 6: the section pager the LA main screen opens: one front per section of the served bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h3000dp")
public class SectionFrontsFragmentTest {

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    /** Listens to the fronts and returns the titles that they report, in order. */
    private static List<String> titlesOf(SectionFrontsFragment fronts) {
        // Replaces the fragment's listener field directly; both tests call this before attaching,
        // so the first title is caught. Only onTitleChanged records anything.
        final List<String> titles = new ArrayList<>();
        fronts._sectionListener = new OnSectionChangedListener() {
            @Override
            public void onTitleChanged(String url, String name, String adPath) {
                titles.add(name);
            }

            @Override
            public void onPageResponseSuccess(String name, String adPath) {
            }

            @Override
            public void onPageScrollFinished() {
            }
        };
        return titles;
    }

    @Test
    public void pagesThroughTheBarsSectionsAndReportsTheActiveOne() throws Exception {
        SectionHost host = Robolectric.buildActivity(SectionHost.class).setup().get();
        SectionFrontsFragment fronts = new SectionFrontsFragment();
        List<String> titles = titlesOf(fronts);
        final List<String> active = new ArrayList<>();
        // Subscribed before the fragment is added, so values reported from its start are
        // collected.
        fronts.getActiveSection().subscribe(active::add);
        host.getSupportFragmentManager().beginTransaction().add(host.containerId, fronts).commitNow();
        View root = host.getWindow().getDecorView();

        // The first section of the bar, Latest, shows first.
        LaTesting.waitFor(() -> LaTesting.texts(root).contains("Election measure heads for a tight finish"), root);
        List<String> sections = new ArrayList<>();
        // The assertion follows at once without waiting, so this relies on getSections delivering
        // the names during subscribe.
        fronts.getSections().subscribe(names -> sections.addAll(names));
        // The sections of the served bar, in its order.
        List<String> bar = new ArrayList<>();
        // Reads the bar through the host's own page manager, blocking for its first list, so the
        // expected order comes from the same served data.
        for (com.evrerel.flagship.features.sections.model.Section s : host.pageManager.getPages().toBlocking().first()) {
            bar.add(s.getName());
        }
        assertEquals(bar, sections);
        // Positions 0 to 3 are Latest, California, Sports and Business, which is why tab 3 below
        // is Business.
        assertEquals(Arrays.asList("Latest", "California", "Sports", "Business"), sections.subList(0, 4));
        assertEquals("Latest", fronts.getPager().getSectionTitle());
        assertEquals("Latest", titles.get(0));

        // Tapping the Business tab moves the pager there and loads that front.
        fronts.onPageTapped(3);
        LaTesting.waitFor(() -> LaTesting.texts(root).contains("New loans aim at small businesses"), root);
        // The tap must move the actual ViewPager, not just the reported title.
        assertEquals(3, LaTesting.find(root, ViewPager.class).getCurrentItem());
        assertEquals("Business", fronts.getPager().getSectionTitle());
        assertTrue(titles.toString(), titles.contains("Business"));
        assertTrue(active.toString(), active.contains("Business"));
        assertTrue(fronts.getPager().getCurrentFragment() instanceof SingleSectionFrontFragment);
    }

    @Test
    public void aRebuiltViewReportsTheSectionThePagerRestores() throws Exception {
        SectionHost host = Robolectric.buildActivity(SectionHost.class).setup().get();
        SectionFrontsFragment fronts = new SectionFrontsFragment();
        List<String> titles = titlesOf(fronts);
        host.getSupportFragmentManager().beginTransaction().add(host.containerId, fronts).commitNow();
        View root = host.getWindow().getDecorView();
        LaTesting.waitFor(() -> titles.contains("Latest"), root);
        fronts.onPageTapped(2);
        LaTesting.waitFor(() -> titles.contains("Sports"), root);

        // The view is rebuilt, as on coming back to the screen; the pager restores Sports.
        host.getSupportFragmentManager().beginTransaction().detach(fronts).commitNow();
        // Cleared after the detach so only titles reported by the rebuilt view are counted.
        titles.clear();
        final List<String> active = new ArrayList<>();
        // skip(1) drops the first value after subscribing, so active holds only what follows the
        // reattach.
        fronts.getActiveSection().skip(1).subscribe(active::add);
        host.getSupportFragmentManager().beginTransaction().attach(fronts).commitNow();
        LaTesting.waitFor(() -> !titles.isEmpty() && fronts.getPager().getSectionTitle() != null, root);
        LaTesting.waitFor(() -> true);
        assertEquals(2, LaTesting.find(root, ViewPager.class).getCurrentItem());
        assertEquals("Sports", fronts.getPager().getSectionTitle());
        // Exactly one title: the rebuilt view reports Sports once, with no Latest reported first.
        assertEquals(Arrays.asList("Sports"), titles);
        assertEquals(Arrays.asList("Sports"), active);
    }
}
