package com.evrerel.flagship.features.articles.recycler;

/**
 * Marker interface for tagline views.
 */
public interface TaglineView {

}
