/*
 * Copies each object in "results" into a SearchResult and appends it, in order, to the
 * SearchResults' own list.
 */
package com.sollario.reader_sdk.component.parser.content;

import com.sollario.reader_sdk.component.object.content.SearchResult;
import com.sollario.reader_sdk.component.object.content.SearchResults;
import com.sollario.reader_sdk.component.parser.BasicParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads search hits: {"results": [{"editionguid", "pageguid", "pagenum", "title", "snippet"}]}.
 */
public class SearchResultsParser extends BasicParser<SearchResults> {

    @Override
    public SearchResults parse(Object json, int position) {
        super.parse(json, position);
        if (mRootJson == null) {
            return null;
        }
        SearchResults results = new SearchResults();
        JSONArray array = mRootJson.optJSONArray("results");
        // A missing "results" array gives a SearchResults with nothing added. Entries that are not
        // objects are skipped.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    SearchResult result = new SearchResult();
                    result.editionGuid = item.optString("editionguid", null);
                    result.pageId = item.optString("pageguid", null);
                    // A missing page number reads as 0, and missing strings stay null.
                    result.pageNum = item.optInt("pagenum");
                    result.title = item.optString("title", null);
                    result.snippet = item.optString("snippet", null);
                    results.results.add(result);
                }
            }
        }
        mResult = results;
        return results;
    }
}
