/*
 * Holds search hits in a list that is created empty, never null.
 */
package com.sollario.reader_sdk.component.object.content;

import java.util.ArrayList;
import java.util.List;

public class SearchResults {
    public List<SearchResult> results = new ArrayList<>();
}
