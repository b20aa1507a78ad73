package com.evrerel.flagship.features.photos;

/**
 * Implemented by activities that host a GalleryBaseFragment.
 */
public interface GalleryServiceProvider {
    GalleryService getGalleryService();
}
