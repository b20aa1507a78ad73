/*
 * Contract for running a search query as an Rx Observable of SearchResult pages, with hooks for
 * resuming search and for handling a clicked result item.
 */
package com.evrerel.flagship.features.search;

import android.app.Activity;
import android.view.View;

import com.evrerel.flagship.content.search.SearchResult;
import com.evrerel.flagship.content.search.SearchResultItem;

import rx.Observable;

public interface SearchManager {
    Observable<SearchResult> doSearch(String query, String offset, long requestTimeMS, int itemCount);
    void onSearchResume();
    void onItemClicked(Activity activity, View view, SearchResultItem item);
}
