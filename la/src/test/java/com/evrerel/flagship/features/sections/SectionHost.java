/*
 * Test activity in the main screen's role for section fronts: it is the fragment container, the
 * page manager source, the image loader provider and the ad view factory provider, and it receives
 * every open request. The section bar and each page are fetched from the server's routes, and
 * pages are parsed with Mapper's Gson. load counts fetches per page name. listenToPage emits one
 * fetched page, then every page pushed through updates whatever its name; updatePage fetches a
 * page and pushes it there. The open methods only record their arguments in public lists for tests
 * to check.
 */
package com.evrerel.flagship.features.sections;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvarix.next.la.R;
import com.evrerel.LaTesting;
import com.evrerel.flagship.features.pagebuilder.AdView;
import com.evrerel.flagship.features.pagebuilder.AdViewFactory;
import com.evrerel.flagship.features.pagebuilder.AdViewFactoryProvider;
import com.evrerel.flagship.features.pagebuilder.AdViewListener;
import com.evrerel.flagship.features.pagebuilder.scoreboards.misc.ScoreboardActivity;
import com.evrerel.flagship.features.sections.model.AdItem;
import com.evrerel.flagship.features.sections.model.BaseFeatureItem;
import com.evrerel.flagship.features.sections.model.LinkType;
import com.evrerel.flagship.features.sections.model.Mapper;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.evrerel.flagship.features.sections.model.ScreenSize;
import com.evrerel.flagship.features.sections.model.Section;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Hosts section fronts as the LA main screen does: pages come from the stand-in server's
 * section-bar and section routes, read with the app's page-builder Gson; what the fronts ask the
 * screen to open is recorded.
 */
public class SectionHost extends AppCompatActivity implements PreferenceProvider, SectionActivity,
        ImageLoaderProvider, ScoreboardActivity, AdViewFactoryProvider {
    /**
     * Each entry is {url, urlType, section, type}; the title, page and color arguments are not
     * kept.
     */
    public final List<Object[]> articlesOpened = new ArrayList<>();
    public final List<String> webOpened = new ArrayList<>();
    public final List<String> breakingOpened = new ArrayList<>();
    public final List<String> videoOpened = new ArrayList<>();
    /**
     * Fetch count per page name; it is read and written only inside the synchronized load.
     */
    public final Map<String, Integer> loads = new HashMap<>();
    public final int containerId = View.generateViewId();
    /**
     * Shared by all pages: updatePage pushes each fetched page here, and every listenToPage stream
     * forwards what arrives.
     */
    final PublishSubject<PageBuilderAPIResponse> updates = PublishSubject.create();
    AnimatedImageLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_La);
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(containerId);
        setContentView(content);
        loader = LaTesting.imageLoader(this);
    }

    /** The page named name, as the server gives it. */
    public synchronized PageBuilderAPIResponse load(String name) throws Exception {
        // synchronized because fetches run on io threads and HashMap is not thread-safe. The first
        // load of a name stores 1, and each later load adds 1.
        loads.put(name, loads.containsKey(name) ? loads.get(name) + 1 : 1);
        // The route is /la/sections/ plus the name, with a trailing slash.
        String json = LaTesting.get(LaTesting.server() + "/la/sections/" + name + "/");
        return Mapper.getGson().fromJson(json, PageBuilderAPIResponse.class);
    }

    final PageManager pageManager = new PageManager() {
        @Override
        public Observable<List<Section>> getPages() {
            // Fetched on the io scheduler each time it is subscribed; the test's toBlocking call
            // waits for it.
            return Observable.fromCallable(() -> {
                JsonObject bar = JsonParser.parseString(LaTesting.get(LaTesting.server() + "/la/site-service/bar"))
                        .getAsJsonObject();
                List<Section> sections = new ArrayList<>();
                for (JsonElement section : bar.getAsJsonArray("children")) {
                    JsonObject s = section.getAsJsonObject();
                    // Only children of type section become Sections, in bar order with their path
                    // and name; children of other types are dropped.
                    if ("section".equals(s.get("type").getAsString())) {
                        sections.add(new Section(s.get("path").getAsString(), s.get("name").getAsString()));
                    }
                }
                return sections;
            }).subscribeOn(Schedulers.io());
        }

        @Override
        public Observable<PageBuilderAPIResponse> listenToPage(String pageName) {
            // concatWith subscribes to updates only after the first load completes, so a page
            // pushed during that load is not seen by this stream; the filter drops null pushes.
            return Observable.fromCallable(() -> load(pageName)).subscribeOn(Schedulers.io())
                    .concatWith(updates.filter(page -> page != null));
        }

        @Override
        public Observable<PageBuilderAPIResponse> updatePage(String pageName, boolean forceUpdate) {
            // Does the same fetch whatever forceUpdate is. doOnNext feeds the result to every open
            // listenToPage stream.
            return Observable.fromCallable(() -> load(pageName)).subscribeOn(Schedulers.io())
                    .doOnNext(updates::onNext);
        }
    };

    @Override
    public Observable<? extends PageManager> getPageManager() {
        // Returns the same pageManager instance every time, wrapped in a one-item Observable.
        return Observable.just(pageManager);
    }

    @Override
    public boolean canSaveSectionsPageResponseInBundle() {
        return false;
    }

    @Override
    public void openWeb(String url) {
        webOpened.add(url);
    }

    @Override
    public void openLiveVideo(String url) {
        videoOpened.add(url);
    }

    @Override
    public void openArticle(String url, LinkType urlType, String title, LinkType titleType,
                            PageBuilderAPIResponse page, String section, String type, String color) {
        // Only these four arguments are kept for assertions.
        articlesOpened.add(new Object[]{url, urlType, section, type});
    }

    @Override
    public void openBreakingNews(String postId) {
        breakingOpened.add(postId);
    }

    @Override
    public ScreenSize getScreenSize() {
        return ScreenSize.SMALL;
    }

    @Override
    public SectionFragmentFactory getSectionFragmentFactory() {
        // Fronts are created through SingleSectionFrontFragment.create, the same factory
        // SectionPageItemsTest calls directly.
        return SingleSectionFrontFragment::create;
    }

    @Override
    public AnimatedImageLoader getImageLoader() {
        return loader;
    }

    @Override
    public String getScoreboardBaseUrl() {
        return LaTesting.server() + "/la/sports/";
    }

    @Override
    public boolean isPhone() {
        return true;
    }

    /** An ad cell as the app's ad factory makes one: it shows the ad path of its slot. */
    static final class TestAd extends android.widget.TextView implements AdView {
        /**
         * Fills the parent's width and wraps its height, so the ad cell lays out like a list row.
         */
        TestAd(android.content.Context context) {
            super(context);
            setLayoutParams(new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void bind(BaseFeatureItem item, boolean nightMode, boolean isPhone, boolean inInitState) {
            // Shows "Ad " followed by the item's commercialNode for an AdItem, for example "Ad
            // la/olympics"; any other item gives just "Ad".
            setText(item instanceof AdItem ? "Ad " + ((AdItem) item).commercialNode : "Ad");
        }

        @Override
        public void unbind() {
        }

        @Override
        public void setAdViewListener(AdViewListener listener) {
        }
    }

    @Override
    public AdViewFactory getAdViewFactory() {
        // Both ad kinds, big box and story list, get a new TestAd, and a new factory is built on
        // each call.
        return new AdViewFactory() {
            @Override
            public AdView getAdBigBoxVew(android.view.ViewGroup parent) {
                return new TestAd(parent.getContext());
            }

            @Override
            public AdView getAdStoryListView(android.view.ViewGroup parent) {
                return new TestAd(parent.getContext());
            }
        };
    }
}
