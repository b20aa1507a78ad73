/*
 * Checks the saved-stories list. A tap opens the saved stories at the tapped row, and a swipe
 * removes a story only after an undo window. setUp seeds a fresh ArticleHost with the three SLUGS
 * stories, mapped the way the app saves them, adds SavedArticlesFragment and waits until every
 * title is listed. Swipes go straight to the list's ItemTouchHelper callback, reached through
 * reflection, instead of faking a drag gesture. The tall screen qualifier gives the rows room to
 * lay out, which lets a view holder be found by position. Two tests run instead under LatApp and
 * MainActivity: they save through the real article manager and open the saved tab.
 */
package com.evrerel.flagship.features.articles.mypost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Cache;
import com.cyvarix.next.la.R;
import com.dorbeza.LaTestSupport;
import com.dorbeza.LatApp;
import com.dorbeza.activities.MainActivity;
import com.evrerel.LaTesting;
import com.evrerel.flagship.features.articles.ArticleHost;
import com.evrerel.flagship.features.articles.models.UserArticleStatus;
import com.evrerel.flagship.json.mapper.UserArticleStatusMapper;
import com.evrerel.sdk.WapoSDK;
import com.selrator.IMainApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job 2: the saved-articles list: a tap opens the story, a swipe removes it unless undone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h2000dp")
public class SavedArticlesFragmentTest {
    /**
     * SLUGS and TITLES are parallel, so TITLES[i] is the served headline of SLUGS[i]. setUp saves
     * them in this order, which is also the list order the tap test expects.
     */
    static final String[] SLUGS = {"election-measure-tight-race", "coast-cleanup-record", "library-reopens"};
    static final String[] TITLES = {"Election measure heads for a tight finish",
            "Volunteers haul a record load from the coast", "Neighborhood library reopens after repairs"};

    ArticleHost host;
    SavedArticlesFragment fragment;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(ArticleHost.class).setup().get();
        // Saved as the app saves them: the served article, through the status mapper.
        for (String slug : SLUGS) {
            String url = LaTesting.storyUrl(slug);
            host.saved.add(UserArticleStatusMapper.getUserArticleStatus(url, LaTesting.article(url)));
        }
        fragment = new SavedArticlesFragment();
        host.getSupportFragmentManager().beginTransaction().add(host.containerId, fragment).commitNow();
        // Every test starts only once all three titles are on screen, so later row positions refer
        // to laid-out rows.
        LaTesting.waitFor(() -> LaTesting.texts(list()).containsAll(Arrays.asList(TITLES)), list());
    }

    @After
    public void tearDown() {
        ArticleHost.reset();
    }

    private RecyclerView list() {
        // The list is looked up again on every call, so it works after the fragment field is
        // reassigned to the main screen's fragment.
        return LaTesting.find(fragment.getView(), RecyclerView.class);
    }

    private View root() {
        return host.getWindow().getDecorView();
    }

    private void swipe(int position) throws Exception {
        RecyclerView list = list();
        ItemTouchHelper helper = null;
        // ItemTouchHelper attaches itself to the RecyclerView as an item decoration, so scanning
        // the decorations finds it. If there are several, the last one wins.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) list.getItemDecorationAt(i);
            }
        }
        assertNotNull("no swipe helper on the list", helper);
        // mCallback is a private field of the support library's ItemTouchHelper. Calling its
        // onSwiped directly runs the fragment's swipe handling without simulating touch.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper))
                .onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.RIGHT);
    }

    @Test
    public void tapOpensTheSavedStoriesAtTheTappedOne() {
        // The tap is on the second row, so the host should get one open call for the whole saved
        // list, starting at index 1.
        LaTesting.tap(LaTesting.findText(list(), TITLES[1]));
        assertEquals(1, host.articlesOpened.size());
        Object[] opened = host.articlesOpened.get(0);
        // Each recorded open call is an array: a label, then the list of story URLs in list order,
        // then the index of the tapped story.
        assertEquals("Saved", opened[0]);
        List<String> urls = new ArrayList<>();
        for (String slug : SLUGS) {
            urls.add(LaTesting.storyUrl(slug));
        }
        assertEquals(urls, opened[1]);
        assertEquals(1, opened[2]);
    }

    @Test
    public void swipeRemovesTheStoryAfterTheUndoWindow() throws Exception {
        swipe(0);
        // The undo bar and the missing row appear at once, while host.saved still holds all three
        // stories until the window closes.
        LaTesting.waitFor(() -> LaTesting.texts(root()).contains("1 Removed"), root());
        assertFalse(LaTesting.texts(list()).contains(TITLES[0]));
        // Three seconds on, the removal reaches the article manager.
        LaTesting.waitFor(() -> host.saved.size() == 2, root());
        // With the first story gone, the second slug moves to the front of the saved list.
        assertEquals(LaTesting.storyUrl(SLUGS[1]), host.saved.get(0).getArticleUrl());
    }

    @Test
    public void aSecondSwipeAfterARemovalCountsOnlyTheNewStory() throws Exception {
        swipe(0);
        // The test waits for the first removal to commit and its bar to close, so the second swipe
        // starts a new count.
        LaTesting.waitFor(() -> host.saved.size() == 2, root());
        LaTesting.waitFor(() -> !LaTesting.texts(root()).contains("1 Removed"), root());
        int position = -1;
        // Positions shift after a removal, so the second story's current row is found through its
        // URL in the adapter's items.
        for (int i = 0; i < fragment.adapter.items.size(); i++) {
            if (fragment.adapter.items.get(i).getArticleUrl().equals(LaTesting.storyUrl(SLUGS[1]))) {
                position = i;
            }
        }
        swipe(position);
        // The test waits for any "Removed" text and then asserts the exact count, printing every
        // text on failure. A count of 2 here would mean the first removal was counted again.
        LaTesting.waitFor(() -> LaTesting.texts(root()).toString().contains("Removed"), root());
        assertTrue(LaTesting.texts(root()).toString(), LaTesting.texts(root()).contains("1 Removed"));
        LaTesting.waitFor(() -> host.saved.size() == 1, root());
    }

    @Test
    @Config(application = LatApp.class)
    public void onTheMainScreenASwipedStoryShowsItsUndoBar() throws Exception {
        String url = LaTesting.storyUrl(SLUGS[0]);
        ((IMainApp) RuntimeEnvironment.getApplication()).getMainAppController().getArticleManager()
                .setUserArticleStatus(true, Collections.singletonList(url), UserArticleStatus.Type.FAVORITE).subscribe();
        LaTestSupport.idleUntil(() -> WapoSDK.getCacheManager().getReferences("tgam://favorites").contains(url));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The saved tab: latest, sections, alerts, saved.
        ((ViewGroup) main.findViewById(R.id.navigation_panel)).getChildAt(3).performClick();
        View screen = main.getWindow().getDecorView();
        LaTesting.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SavedArticlesFragment
                && LaTesting.texts(screen).contains(TITLES[0]), screen);
        // The fragment field is pointed at the main screen's fragment so that list() and swipe()
        // act on it.
        fragment = (SavedArticlesFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);

        swipe(0);
        LaTesting.waitFor(() -> LaTesting.texts(screen).contains("1 Removed"), screen);
    }

    @Test
    @Config(application = LatApp.class)
    public void aSavedStoryWithNoContentLeavesTheOthersOnTheMainScreen() throws Exception {
        List<String> urls = Arrays.asList(LaTesting.storyUrl(SLUGS[0]), LaTesting.storyUrl(SLUGS[2]));
        ((IMainApp) RuntimeEnvironment.getApplication()).getMainAppController().getArticleManager()
                .setUserArticleStatus(true, urls, UserArticleStatus.Type.FAVORITE).subscribe();
        LaTestSupport.idleUntil(() -> WapoSDK.getCacheManager().getReferences("tgam://favorites").containsAll(urls));
        // The first story's stored copy holds no content.
        Cache.Entry empty = new Cache.Entry();
        // The entry holds the bytes of the JSON literal null. Both TTLs set to Long.MAX_VALUE keep
        // it from expiring, so the first story's content resolves to null while the third must
        // still be listed.
        empty.data = "null".getBytes("UTF-8");
        empty.ttl = empty.softTtl = Long.MAX_VALUE;
        WapoSDK.getCacheManager().put(urls.get(0), empty);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.navigation_panel)).getChildAt(3).performClick();
        View screen = main.getWindow().getDecorView();
        LaTesting.waitFor(() -> LaTesting.texts(screen).contains(TITLES[2]), screen);
    }

    @Test
    public void undoKeepsTheStory() throws Exception {
        swipe(2);
        LaTesting.waitFor(() -> LaTesting.texts(root()).contains("Undo"), root());
        LaTesting.findText(root(), "Undo").performClick();
        LaTesting.waitFor(() -> LaTesting.texts(list()).contains(TITLES[2]), root());
        // The sleep runs past the three-second window after Undo, so a removal that wrongly
        // survived the undo would have reached host.saved before the count is checked.
        Thread.sleep(3500);
        LaTesting.waitFor(() -> true);
        assertEquals(3, host.saved.size());
    }

    @Test
    public void swipingEveryStoryShowsTheEmptyMessage() throws Exception {
        swipe(0);
        swipe(1);
        swipe(2);
        // All three swipes share one undo bar, which counts them together, and the emptied list
        // shows its empty message.
        LaTesting.waitFor(() -> LaTesting.texts(root()).contains("No saved stories"), root());
        assertTrue(LaTesting.texts(root()).contains("3 Removed"));
    }
}
