/*
 * Checks that night mode reads a boolean from the default shared preferences, emits each change
 * once to its subscribers, and that the saved-stories list repaints when the switch flips.
 * setNight writes the preference directly, as the settings screen would. NightHost gives
 * ArticleHost a single NightModeManager, so SavedArticlesFragment can find one through
 * NightModeProvider.
 */
package com.evrerel.flagship.features.nightmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;

import com.cyvarix.next.la.R;
import com.evrerel.LaTesting;
import com.evrerel.flagship.features.articles.ArticleHost;
import com.evrerel.flagship.features.articles.mypost.SavedArticlesFragment;
import com.evrerel.flagship.json.mapper.UserArticleStatusMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/** Job 7: night mode: the stored switch, its changes, and a screen that follows them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NightModeManagerTest {

    /** The article host with the night-mode manager the LA screens share. */
    public static class NightHost extends ArticleHost implements NightModeProvider {
        /**
         * The manager is created on the first request and reused, so every caller in the host
         * shares one instance and its subscriptions.
         */
        NightModeManager nightMode;

        @Override
        public NightModeManager getNightModeManager() {
            if (nightMode == null) {
                nightMode = new NightModeManager(this);
            }
            return nightMode;
        }
    }

    private static void setNight(boolean on) {
        // commit() writes synchronously and returns only when it is done, so the manager can see
        // the new value before the next statement runs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(NightModeManager.KEY_NIGHT_MODE, on).commit();
    }

    @Test
    public void offUntilSwitchedOnAndEachChangeIsEmittedOnce() {
        NightModeManager manager = new NightModeManager(RuntimeEnvironment.getApplication());
        // With nothing stored, the switch reads as off.
        assertFalse(manager.getImmediateNightModeStatus());
        List<Boolean> seen = new ArrayList<>();
        Subscription subscription = manager.getNightModeStatus().subscribe(seen::add);
        setNight(true);
        setNight(true);
        setNight(false);
        subscription.unsubscribe();
        setNight(true);
        // The trace is: false on subscribe, true from the first write, nothing from the repeated
        // true, then false. The true written after unsubscribe is not recorded.
        assertEquals(java.util.Arrays.asList(false, true, false), seen);
        // After unsubscribing, the immediate read still reflects the last stored value.
        assertTrue(manager.getImmediateNightModeStatus());
    }

    @Test
    public void theSavedListTurnsDarkWhenNightModeIsSwitchedOn() throws Exception {
        NightHost host = Robolectric.buildActivity(NightHost.class).setup().get();
        String url = LaTesting.storyUrl("taco-trail-guide");
        host.saved.add(UserArticleStatusMapper.getUserArticleStatus(url, LaTesting.article(url)));
        SavedArticlesFragment fragment = new SavedArticlesFragment();
        host.getSupportFragmentManager().beginTransaction().add(host.containerId, fragment).commitNow();
        LaTesting.waitFor(() -> LaTesting.texts(fragment.getView()).contains("A guide to the taco trail"), fragment.getView());
        // The expected colours are resolved from resources, so the check follows any theme change.
        // The fragment root's background is expected to be a plain ColorDrawable.
        int day = ContextCompat.getColor(host, R.color.section_front_background);
        int night = ContextCompat.getColor(host, R.color.background_black);
        assertEquals(day, ((ColorDrawable) fragment.getView().getBackground()).getColor());
        setNight(true);
        // The repaint is not required to be synchronous, so the test waits for the night colour
        // instead of asserting it at once.
        LaTesting.waitFor(() -> ((ColorDrawable) fragment.getView().getBackground()).getColor() == night);
    }
}
