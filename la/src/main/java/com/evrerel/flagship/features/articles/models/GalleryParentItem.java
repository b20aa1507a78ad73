/*
 * Gallery media item holding a title, its child images and an open flag.
 */
package com.evrerel.flagship.features.articles.models;

import java.util.List;

public class GalleryParentItem extends MediaItem {

    private String title;

    /**
     * Stored by reference, so later edits to the caller's list show up here.
     */
    private List<GalleryChildItem> images;

    /**
     * Starts false and changes only through setIsOpen.
     */
    private boolean isOpen;

    public GalleryParentItem() {
    }

    public List<GalleryChildItem> getImages() {
        return images;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setImages(List<GalleryChildItem> images) {

        this.images = images;
    }

    public void setIsOpen(boolean isOpen) {

        this.isOpen = isOpen;
    }

    public void setTitle(String title) {

        this.title = title;
    }
}
