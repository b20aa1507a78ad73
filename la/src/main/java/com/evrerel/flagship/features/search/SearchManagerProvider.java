package com.evrerel.flagship.features.search;

/**
 * Implemented by screens that host a SearchFragment.
 */
public interface SearchManagerProvider {
    SearchManager getSearchManager();
}
