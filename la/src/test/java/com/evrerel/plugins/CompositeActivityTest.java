/*
 * Tests how CompositeActivity passes activity events to the plugins it holds, and how a screen
 * asks it for plugins of one kind. Host puts a recording ArticlesActivityPlugin and a
 * MainActivityPlugin into plugins, runs super.onCreate, then sets its layout. One test checks the
 * recording plugin got that layout id once while the activity still inflated it; the other checks
 * getPlugins filters by class and returns the very instance registered.
 */
package com.evrerel.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.cyvarix.next.la.R;
import com.evrerel.flagship.features.articles.models.ArticleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Job 8: the plugin activity: plugins hear of the layout, and screens find their kind of plugin. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompositeActivityTest {

    /**
     * Records each call instead of acting on it: layout ids in order, and pages as
     * "pageNum:source" strings such as "2:Latest".
     */
    static final class RecordingArticlesPlugin extends ArticlesActivityPlugin {
        final List<Integer> layouts = new ArrayList<>();
        final List<String> pages = new ArrayList<>();

        @Override
        public void setContentView(int layoutResID) {
            layouts.add(layoutResID);
        }

        @Override
        public void onPageOnScreen(int pageNum, ArticleModel article, String source) {
            pages.add(pageNum + ":" + source);
        }
    }

    public static class Host extends CompositeActivity {
        final RecordingArticlesPlugin articles = new RecordingArticlesPlugin();
        final MainActivityPlugin main = new MainActivityPlugin();

        /**
         * Both plugins are in the list before super.onCreate and before setContentView, so the
         * recording plugin is present when the layout is set.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_La);
            plugins.add(articles);
            plugins.add(main);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.fragment_abstract_recycler);
        }
    }

    @Test
    public void pluginsHearOfTheLayoutAfterTheActivitySetsIt() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        assertEquals(1, host.articles.layouts.size());
        assertEquals(Integer.valueOf(R.layout.fragment_abstract_recycler), host.articles.layouts.get(0));
        assertNotNull(host.findViewById(R.id.recycler_view));
    }

    @Test
    public void aScreenFindsItsKindOfPlugin() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // ArticlesActivityPlugin gives only the recording plugin, while ActivityPlugin gives both,
        // so getPlugins matches every plugin of the requested type or a subtype.
        List<ArticlesActivityPlugin> articles = host.getPlugins(ArticlesActivityPlugin.class);
        assertEquals(1, articles.size());
        assertTrue(articles.get(0) == host.articles);
        for (ArticlesActivityPlugin plugin : articles) {
            // A null article is passed because the recording override reads only the page number
            // and source.
            plugin.onPageOnScreen(2, null, "Latest");
        }
        assertEquals(1, host.articles.pages.size());
        assertEquals(2, host.getPlugins(ActivityPlugin.class).size());
        assertEquals(1, host.getPlugins(MainActivityPlugin.class).size());
    }
}
