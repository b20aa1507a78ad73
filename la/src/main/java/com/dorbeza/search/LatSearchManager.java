/*
 * Runs article searches: doSearch turns an offset and count into a page-numbered request URL,
 * sends it through a Retrofit SearchService built on first use, and maps the JSON reply to a
 * SearchResult on the I/O scheduler. The query is kept so that onSearchResume can report a results
 * view for the last search, and onItemClicked opens a tapped result in the article screen.
 */
package com.dorbeza.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvarix.next.la.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorbeza.LatApp;
import com.dorbeza.activities.LatArticlesActivity;
import com.dorbeza.mainapp.MainLATTrackerImpl;
import com.selrator.articles.ArticlesActivity;
import com.evrerel.analyticssdk.WapoAnalyticsSDK;
import com.evrerel.flagship.content.search.SearchResult;
import com.evrerel.flagship.content.search.SearchResultItem;
import com.evrerel.flagship.content.search.SearchService;
import com.evrerel.flagship.features.search.SearchManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LatSearchManager implements SearchManager {

    //Used when no positive number of items is requested
    public static final int DEFAULT_COUNT = 40;

    private String searchTerm;
    private SearchService searchService;

    /**
     * Built only once, from the first base URL given; later calls get the cached service whatever
     * url they pass.
     */
    private SearchService createSearchService(String url) {
        if (searchService == null) {
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(url);
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            searchService = builder.addConverterFactory(GsonConverterFactory.create(new Gson())).build().create(SearchService.class);
        }
        return searchService;
    }

    @Override
    public Observable<SearchResult> doSearch(String url, String query, long offset, int count) {
        // A null url is reported through the Observable's onError rather than thrown.
        if (url == null) {
            return Observable.error(new IllegalArgumentException("url must not be null"));
        }
        // A zero or negative count becomes DEFAULT_COUNT, which also keeps the page division from
        // dividing by zero. Pages are one-based: offset 80 with count 40 gives page 3, and offset
        // 50 gives page 2 because the division truncates.
        if(count <= 0){
            count = DEFAULT_COUNT;
        }
        // Retrofit rejects a base URL whose path does not end in a slash.
        if (!url.endsWith("/")) {//base url must end with a slash
            url = url + '/';
        }
        //Obtain the page number from offset and count
        long pageNumber = (offset/count) + 1 ;
        // Missing id or key values are sent as empty parameters instead of being left out.
        String searchId = LatApp.getConfigManager_2().getAppConfig().searchId;
        String searchKey = LatApp.getConfigManager_2().getAppConfig().searchKey;
        String code = Uri.parse(url).buildUpon()
                .appendQueryParameter("q", query)
                .appendQueryParameter("per_page", String.valueOf(count))
                .appendQueryParameter("page", String.valueOf(pageNumber))
                .appendQueryParameter("key", searchKey == null ? "" : searchKey)
                .appendQueryParameter("website_id", searchId == null ? "" : searchId)
                .build()
                .toString();

        SearchService service = createSearchService(url);

        this.searchTerm = query;
        // track the search
        MainLATTrackerImpl.getInstance();
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackSearch(query);
        }
        // take(1) stops after the first reply, the mapper parses and filters it, and subscribeOn
        // moves the subscription, and so the request, onto the I/O pool.
        return service.query(code, new HashMap<String, String>(0)).take(1).map(SearchResultMapper.INSTANCE).subscribeOn(
                Schedulers.io());
    }

    @Override
    public void onItemClicked(Activity activity, View view, SearchResultItem item) {
        String articleUrl = activity.getString(R.string.article_url_pattern, item.getUrl());
        final Intent intent = ArticlesActivity.createIntent(activity, LatArticlesActivity.class,
                articleUrl, Collections.singletonList(articleUrl),
                activity.getString(R.string.search_title), null);
        intent.putExtra(ArticlesActivity.PARAM_LOAD_WEBVIEW_ON_ERROR, true);
        activity.startActivity(intent);
    }

    @Override
    public void onSearchResume() {
        MainLATTrackerImpl.getInstance();
        // Null when no search has run yet.
        String searchTerm = this.searchTerm;
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackSearchResultsView(searchTerm);
        }
    }

    /**
     * Holds no state, so the one shared INSTANCE serves every search.
     */
    static class SearchResultMapper implements Func1<JsonObject, SearchResult> {
        private SearchResultMapper() {
        }
        static SearchResultMapper INSTANCE = new SearchResultMapper();
        @Override
        public SearchResult call(JsonObject jsonObject) {
            // The JsonObject is written back to text and parsed again to bind it to
            // LatSearchResponse.
            LatSearchResponse response = new Gson().fromJson(jsonObject.toString(), LatSearchResponse.class);
            // total comes from the reply's metadata and the filtering below leaves it as is, so it
            // can exceed the number of items kept.
            SearchResult result = new SearchResult(response.metadata.total, response.data);

            //Filter out any items with a null or empty URL
            List<SearchResultItem> filteringList = new ArrayList<>();
            for(SearchResultItem item: result.items){
                if(item.getUrl() != null && !item.getUrl().isEmpty()){
                    filteringList.add(item);
                }
            }
            result.items.clear();
            result.items.addAll(filteringList);

            return result;
        }
    }
}
