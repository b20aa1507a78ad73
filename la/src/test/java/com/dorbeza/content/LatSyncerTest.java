/*
 * Tests offline downloading under Robolectric, against a local test server started once per class.
 * A click on a settings preference and a run of the sync adapter should each put the Latest
 * section's article in the SDK cache and leave out an article from a section that is not turned
 * on. Before each test, the preferences turn on offline reading for "la-latest" on any network,
 * and the test waits for the sections config to load. A third test checks that a cache entry
 * stored with a JSON content type reads back as the same text.
 */
package com.dorbeza.content;

import android.accounts.Account;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.android.volley.Cache;
import com.dorbeza.LaTestSupport;
import com.dorbeza.LatApp;
import com.dorbeza.activities.SettingsActivity;
import com.dorbeza.fragments.SettingsFragment;
import com.evrerel.sdk.WapoSDK;
import com.news.stubs.server.StubServer;
import com.selrator.sync.SyncSettings;
import com.selrator.sync.syncadapter.SyncAdapter;
import com.selrator.sync.syncadapter.SyncService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.Reader;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LatSyncerTest {
    /**
     * Expected in the cache after a download, because "la-latest" is turned on in the preferences
     * before every test.
     */
    static final String LATEST_ARTICLE = "http://localhost:8089/la/story/election-measure-tight-race";
    /**
     * Expected to stay out of the cache, since no preference turns its section on.
     */
    static final String SPORTS_ONLY_ARTICLE = "http://localhost:8089/la/story/hawks-win-in-overtime";

    @BeforeClass
    public static void startServer() {
        // Runs once before any test in the class; both downloads fetch from this server.
        StubServer.start();
    }

    /** Offline reading on for the Latest section, on any network. */
    @Before
    public void chooseOfflineSections() {
        // commit() writes synchronously, so the choices are stored before the wait below and
        // before any download reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("prefOfflineReading", true)
                .putBoolean("la-latest", true)
                .putBoolean("prefDownloadOnWifi", false)
                .commit();
        // Waits until the sections bar lists more than one section, so a download does not start
        // against an unloaded section list.
        LaTestSupport.idleUntil(() -> LatApp.getConfigManager_2().getSectionsBarConfig().sections.size() > 1);
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    @Test
    public void downloadNowFetchesTheChosenSectionsAndTellsWhenItFinished() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment settings = (SettingsFragment) activity.getCurrentAppFragment();
        Preference download = settings.findPreference("prefDownloadNow");
        assertEquals("Last Downloaded: never", download.getSummary().toString());

        // The click starts the download at once: the summary becomes "Download in progress" and
        // the preference is disabled while it runs.
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), download);
        assertEquals("Download in progress", download.getSummary().toString());
        assertFalse(download.isEnabled());

        // Re-enabling the preference is the signal that the download ended, so the test waits on
        // that rather than on a fixed delay.
        LaTestSupport.idleUntil(() -> download.isEnabled());
        assertTrue(download.getSummary().toString().startsWith("Last Downloaded: "));
        assertFalse(download.getSummary().toString().endsWith("never"));
        // Only the chosen section's article is cached; the sports article's absence shows that
        // sections turned off are skipped.
        assertNotNull(WapoSDK.getCacheManager().get(LATEST_ARTICLE));
        assertNull(WapoSDK.getCacheManager().get(SPORTS_ONLY_ARTICLE));
    }

    @Test
    public void theSystemsSyncRunsTheSameDownloadInTheBackground() {
        // Checks that the service returns a binder for the sync adapter action before the adapter
        // is driven directly.
        assertNotNull(Robolectric.buildService(SyncService.class).create().get().onBind(new Intent("android.content.SyncAdapter")));

        // The system runs the adapter on a thread of its own.
        SyncAdapter adapter = new SyncAdapter(RuntimeEnvironment.getApplication());
        // onPerformSync runs on a new thread, as the system would run it, and is passed a null
        // provider client and an empty Bundle.
        new Thread(() -> adapter.onPerformSync(new Account("la", "com.cyvarix.next.la"),
                new Bundle(), "com.cyvarix.next.la.sync", null, new SyncResult())).start();

        // A last download time above zero marks the background run as finished; the test polls for
        // it because the run is on another thread.
        LaTestSupport.idleUntil(() -> SyncSettings.getDefaultInstance().getLastDownloadedTime(RuntimeEnvironment.getApplication()) > 0);
        assertNotNull(WapoSDK.getCacheManager().get(LATEST_ARTICLE));
        assertNull(WapoSDK.getCacheManager().get(SPORTS_ONLY_ARTICLE));
    }

    @Test
    public void aDownloadedSectionReadsBackWithTheContentTypeItWasServedWith() throws Exception {
        // Builds a Volley cache entry by hand: a UTF-8 JSON body with a header naming that
        // charset, stored under the section key.
        Cache.Entry entry = new Cache.Entry();
        entry.data = "{\"id\": \"la-latest\"}".getBytes("UTF-8");
        entry.responseHeaders = Collections.singletonMap("Content-Type", "application/json; charset=utf-8");
        WapoSDK.getCacheManager().put("la-latest", entry);

        // read gives a Reader over the stored body; the test expects the same line of text back,
        // and try-with-resources closes the reader.
        try (Reader reader = WapoSDK.getCacheManager().read("la-latest")) {
            assertEquals("{\"id\": \"la-latest\"}", new BufferedReader(reader).readLine());
        }
    }
}
