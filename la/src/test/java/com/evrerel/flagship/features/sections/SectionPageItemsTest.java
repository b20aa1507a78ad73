package com.evrerel.flagship.features.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.evrerel.LaTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * Job 6: the page items the stand-in server does not serve yet (breaking-news bar, medal table,
 * live images), from a test resource read with the app's page-builder Gson, through the same
 * section front.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h4000dp")
public class SectionPageItemsTest {

    private static SectionHost open() throws Exception {
        SectionHost host = Robolectric.buildActivity(SectionHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(host.containerId, SingleSectionFrontFragment.create("resource:la/section-extras.json", "Olympics"))
                .commitNow();
        LaTesting.waitFor(() -> LaTesting.texts(root(host)).contains("Games open with a record crowd"), root(host));
        return host;
    }

    private static View root(SectionHost host) {
        return host.getWindow().getDecorView();
    }

    @Test
    public void breakingNewsBarShowsItsLabelledHeadlineAndOpensTheStory() throws Exception {
        SectionHost host = open();
        assertTrue(LaTesting.texts(root(host)).toString(), LaTesting.texts(root(host)).contains("Breaking Storm closes the 405"));
        LaTesting.tap(LaTesting.findText(root(host), "Breaking Storm closes the 405"));
        assertEquals(Collections.singletonList(LaTesting.server() + "/la/story/storm-closes-405"), host.breakingOpened);
    }

    @Test
    public void medalTableListsTheCountries() throws Exception {
        SectionHost host = open();
        List<String> texts = LaTesting.texts(root(host));
        assertTrue(texts.toString(), texts.contains("Medal count"));
        assertTrue(texts.toString(), texts.contains("United States"));
        assertTrue(texts.toString(), texts.contains("China"));
    }

    @Test
    public void anAdSlotGetsTheHostsAdCell() throws Exception {
        SectionHost host = open();
        List<String> texts = LaTesting.texts(root(host));
        assertTrue(texts.toString(), texts.contains("Ad la/olympics"));
        // Between the stories around it.
        assertTrue(texts.indexOf("Ad la/olympics") < texts.indexOf("Swimming heats start Saturday"));
    }

    @Test
    public void liveImagesShowTheirHeadlineAndTabs() throws Exception {
        SectionHost host = open();
        List<String> texts = LaTesting.texts(root(host));
        assertTrue(texts.toString(), texts.contains("Medal map"));
        assertTrue(texts.toString(), texts.contains("Day 1"));
        assertTrue(texts.toString(), texts.contains("Day 2"));
        // The first screenshot is fetched from the server into its page.
        String first = LaTesting.server() + "/images/map-1.png?w=600&h=400";
        LaTesting.waitFor(() -> {
            android.widget.ImageView image = findTagged(root(host), first);
            return image != null && image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable;
        }, root(host));
    }

    /** The image view tagged with the given URL, as the live-image pages tag theirs. */
    private static android.widget.ImageView findTagged(View root, String url) {
        if (root instanceof android.widget.ImageView && url.equals(root.getTag())) {
            return (android.widget.ImageView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.widget.ImageView found = findTagged(((android.view.ViewGroup) root).getChildAt(i), url);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
