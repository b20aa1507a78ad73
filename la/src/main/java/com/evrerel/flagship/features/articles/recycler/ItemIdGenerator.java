package com.evrerel.flagship.features.articles.recycler;

/**
 * Stable adapter ids for article items.
 */
public interface ItemIdGenerator {
    long getItemId(Object item);
}
