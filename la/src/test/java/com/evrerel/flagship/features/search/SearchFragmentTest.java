/*
 * Drives SearchFragment inside a test activity, Host, which acts as its search manager and image
 * loader provider. Host answers doSearch by calling the server's search endpoint and turning each
 * JSON hit into a SearchResultItem. Each test builds the host, adds the fragment with a query,
 * then waits until an expected text appears among the window's views. Host records the offset and
 * count of every doSearch call and every clicked item, so tests can assert on paging and taps. Two
 * static settings, serverPageSize and key, change how requests are built; they outlive a single
 * test, so the tests that set them restore them in finally blocks. Further tests cover the
 * thumbnail pulse on detach and reattach, and the typeface cache.
 */
package com.evrerel.flagship.features.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvarix.next.la.R;
import com.dorbeza.LaTestSupport;
import com.evrerel.LaTesting;
import com.evrerel.flagship.content.search.SearchResult;
import com.evrerel.flagship.content.search.SearchResultItem;
import com.evrerel.text.TypefaceCache;
import com.evrerel.view.ImageViewWithAnimatedIndicator;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.ImageLoaderProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/** Job 3: search results from the stand-in server, in pages, with the app's fonts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h3000dp")
public class SearchFragmentTest {

    @After
    public void tearDown() {
        // Runs after every test, passing or failing, so each test starts from LaTestSupport's
        // reset state.
        LaTestSupport.reset();
    }

    /** One hit as the server gives it (its search API's shape). */
    static final class Hit implements SearchResultItem {
        /**
         * One element of the response's data array; each getter reads from it on demand rather
         * than copying fields up front.
         */
        final JsonObject json;
        /**
         * Key into the hit's websites object used by getUrl; doSearch sets it from the config's
         * searchId.
         */
        final String site;

        Hit(JsonObject json, String site) {
            this.json = json;
            this.site = site;
        }

        /**
         * Reads member.basic as a string, for example headlines.basic; the result is null only
         * when the member itself is absent.
         */
        private String basic(String member) {
            return json.has(member) ? json.getAsJsonObject(member).get("basic").getAsString() : null;
        }

        @Override
        public Long getDisplayDateTime() {
            // Parses display_date as an ISO-8601 instant and returns epoch milliseconds, so
            // 1970-01-01T00:00:01Z gives 1000; the result is null when the field is absent.
            return json.has("display_date") ? Instant.parse(json.get("display_date").getAsString()).toEpochMilli() : null;
        }

        @Override
        public String getByLine() {
            // Joins the names in credits.by: the first name gets "By " and each later one " and ",
            // so authors A and B give "By A and B", and an empty array gives an empty string.
            StringBuilder by = new StringBuilder();
            for (JsonElement author : json.getAsJsonObject("credits").getAsJsonArray("by")) {
                by.append(by.length() == 0 ? "By " : " and ").append(author.getAsJsonObject().get("name").getAsString());
            }
            return by.toString();
        }

        @Override
        public String getHeadline() {
            return basic("headlines");
        }

        @Override
        public String getContentType() {
            return json.get("type").getAsString();
        }

        @Override
        public String getBlurb() {
            return basic("description");
        }

        @Override
        public String getUrl() {
            // The URL is read from the websites entry keyed by the configured search id.
            return json.getAsJsonObject("websites").getAsJsonObject(site).get("website_url").getAsString();
        }

        @Override
        public String getThumbUrl() {
            // The thumbnail is promo_items.basic.url, or null when the hit has no promo_items.
            return json.has("promo_items")
                    ? json.getAsJsonObject("promo_items").getAsJsonObject("basic").get("url").getAsString() : null;
        }
    }

    /**
     * Asks the server's search the way the LA app's search manager does: the offset becomes a
     * 1-based page of count items, with the key and site id of the served configuration.
     * serverPageSize, when set, caps what one request asks for, so a short result set still
     * spreads over pages.
     */
    public static class Host extends AppCompatActivity implements SearchManagerProvider, ImageLoaderProvider, SearchManager {
        /**
         * Zero means no cap, so a request asks for count items per page. The field is static so a
         * test can set it before the activity exists.
         */
        static int serverPageSize = 0;
        /**
         * When null, the searchKey from the served config is used; a test sets a wrong value here
         * to make the request fail.
         */
        static String key;
        /**
         * Holds one {offset, count} pair per doSearch call. Each pair is added before the request
         * runs, so it counts calls even when the request later fails.
         */
        final List<long[]> requests = new ArrayList<>();
        final List<SearchResultItem> clicked = new ArrayList<>();
        /**
         * The generated id lets tests find the container and lets fragment transactions target it.
         */
        final int containerId = View.generateViewId();
        AnimatedImageLoader loader;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so views inflated by the fragment get the
            // app's styles.
            setTheme(R.style.Theme_La);
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(containerId);
            setContentView(content);
            loader = LaTesting.imageLoader(this);
        }

        @Override
        public SearchManager getSearchManager() {
            // The activity is its own search manager, so the fragment's doSearch calls land below.
            return this;
        }

        @Override
        public AnimatedImageLoader getImageLoader() {
            return loader;
        }

        /**
         * Returns a cold Observable: nothing is fetched until the fragment subscribes, and then
         * the config and search requests run on the io scheduler.
         */
        @Override
        public Observable<SearchResult> doSearch(String url, String query, long offset, int count) {
            requests.add(new long[]{offset, count});
            return Observable.fromCallable(() -> {
                // The config is fetched on every search and supplies both the site id and the
                // default key.
                JsonObject config = JsonParser.parseString(LaTesting.get(LaTesting.server() + "/la/config")).getAsJsonObject();
                String site = config.get("searchId").getAsString();
                // Example: count 40 with serverPageSize 3 gives perPage 3, so offset 6 maps to
                // page 6 / 3 + 1 = 3. With no cap, offset 0 and count 40 give page 1.
                int perPage = serverPageSize > 0 ? Math.min(serverPageSize, count) : count;
                String request = Uri.parse(url).buildUpon()
                        .appendQueryParameter("q", query)
                        .appendQueryParameter("per_page", String.valueOf(perPage))
                        .appendQueryParameter("page", String.valueOf(offset / perPage + 1))
                        .appendQueryParameter("key", key != null ? key : config.get("searchKey").getAsString())
                        .appendQueryParameter("website_id", site)
                        .build().toString();
                // The response is expected to hold a data array of hits and metadata.total_hits.
                JsonObject response = JsonParser.parseString(LaTesting.get(request)).getAsJsonObject();
                List<SearchResultItem> items = new ArrayList<>();
                JsonArray data = response.getAsJsonArray("data");
                for (JsonElement hit : data) {
                    items.add(new Hit(hit.getAsJsonObject(), site));
                }
                // The total passed on is total_hits from the metadata, not the number of items in
                // this page.
                return new SearchResult(response.getAsJsonObject("metadata").get("total_hits").getAsInt(), items);
            }).subscribeOn(Schedulers.io());
        }

        @Override
        public void onSearchResume() {
        }

        @Override
        public void onItemClicked(Activity activity, View view, SearchResultItem item) {
            // Only records the item; tests read its URL to see which hit was tapped.
            clicked.add(item);
        }
    }

    /**
     * Builds and resumes a Host, then adds the fragment for the query against the server's search
     * base URL. commitNow attaches the fragment synchronously, so its views exist on return.
     */
    private Host search(String query) throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(host.containerId, SearchFragment.createFragment(LaTesting.server() + "/la/search/", query))
                .commitNow();
        return host;
    }

    private static View root(Host host) {
        // The decor view is used as the root so text lookups cover the whole window.
        return host.getWindow().getDecorView();
    }

    @Test
    public void showsTheHitsOfTheFirstPageOfFortyAndATapOpensOne() throws Exception {
        Host host = search("Comets");
        LaTesting.waitFor(() -> LaTesting.texts(root(host)).contains("Hawks edge Comets on the road"), root(host));
        List<String> texts = LaTesting.texts(root(host));
        assertTrue(texts.toString(), texts.contains("Comets rally past the Sharks"));
        // Exactly one request for the first page: offset 0 with SearchFragment.STEP items.
        assertEquals(1, host.requests.size());
        assertEquals(0, host.requests.get(0)[0]);
        assertEquals(SearchFragment.STEP, host.requests.get(0)[1]);
        // Pins STEP at 40, so a change to the page size shows up in this test.
        assertEquals(40, SearchFragment.STEP);

        TextView headline = LaTesting.findText(root(host), "Comets rally past the Sharks");
        // Headlines are drawn in the app's bundled font.
        assertTrue(headline.getTypeface() == TypefaceCache.getTypeface(host, "Franklin-ITC-Pro-Bold.otf"));
        // The tap reaches Host.onItemClicked, and the URL is read from the hit's websites entry
        // for the configured site.
        LaTesting.tap(headline);
        assertEquals(1, host.clicked.size());
        assertEquals("/story/comets-beat-sharks", host.clicked.get(0).getUrl());
    }

    @Test
    public void loadsTheNextPageWhenTheListReachesItsEnd() throws Exception {
        // Set before the fragment starts so the first request is already capped; the finally block
        // restores 0 because the field is static.
        Host.serverPageSize = 3;
        try {
            Host host = search("the");
            LaTesting.waitFor(() -> LaTesting.texts(root(host)).contains("A guide to the taco trail"), root(host));
            // Seven hits, three a page: the footer asked for pages two and three.
            assertTrue(host.requests.size() >= 3);
            // Offsets advance by the items already loaded, 3 and then 6, not by STEP.
            assertEquals(3, host.requests.get(1)[0]);
            assertEquals(6, host.requests.get(2)[0]);
        } finally {
            Host.serverPageSize = 0;
        }
    }

    @Test
    public void noHitsShowsTheNoResultsMessage() throws Exception {
        // A query with no hits, so the fragment must show its empty-result text.
        Host host = search("zzzz");
        LaTesting.waitFor(() -> LaTesting.texts(root(host)).contains("No results found."), root(host));
    }

    @Test
    public void aRefusedRequestShowsTheNetworkMessage() throws Exception {
        // This key overrides the config key for every request. The finally block restores null so
        // later tests use the config key again.
        Host.key = "wrong-key";
        try {
            Host host = search("Comets");
            LaTesting.waitFor(() -> LaTesting.texts(root(host)).contains("Search needs an internet connection."), root(host));
        } finally {
            Host.key = null;
        }
    }

    /** Runs n frames of about 16 ms each. */
    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void aLoadingThumbnailStopsPulsingOffTheWindowAndPulsesAgainWhenBack() throws Exception {
        // Frames come only as the clock is advanced, one a step, so the pulse is seen part way.
        ShadowChoreographer.setPaused(true);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // A loader for this host. The last queue in imageQueues is the one stopped on the next
        // line.
        AnimatedImageLoader loader = LaTesting.imageLoader(host);
        // Its queue stopped, the loader never answers, so the thumbnail stays loading.
        LaTesting.imageQueues.get(LaTesting.imageQueues.size() - 1).stop();
        FrameLayout content = host.findViewById(host.containerId);
        ImageViewWithAnimatedIndicator image = new ImageViewWithAnimatedIndicator(host);
        content.addView(image, 80, 80);
        image.setImageUrl(LaTesting.server() + "/la/images/thumb.jpg", loader);
        frames(6);
        // Six frames into the pulse, the alpha must be below full; the value is kept to compare
        // against after detaching.
        float pulsing = image.getAlpha();
        assertTrue(pulsing < 1f);

        content.removeView(image);
        frames(6);
        // With zero tolerance, the alpha must not move at all during six frames off the window.
        assertEquals(pulsing, image.getAlpha(), 0f);

        content.addView(image, 80, 80);
        frames(6);
        // Once reattached, six more frames must change the alpha from the value it held while
        // detached.
        assertTrue(image.getAlpha() != pulsing);
    }

    @Test
    public void typefaceCacheLoadsABundledFontOnceAndGivesNullForAMissingOne() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        android.graphics.Typeface first = TypefaceCache.getTypeface(context, "fonts/Franklin-ITC-Pro-Bold.otf");
        assertTrue(first != null);
        // Getting the same instance back on a second call shows the font is cached; a missing
        // asset gives null rather than throwing.
        assertTrue(first == TypefaceCache.getTypeface(context, "fonts/Franklin-ITC-Pro-Bold.otf"));
        assertEquals(null, TypefaceCache.getTypeface(context, "No-Such-Font.otf"));
    }
}
