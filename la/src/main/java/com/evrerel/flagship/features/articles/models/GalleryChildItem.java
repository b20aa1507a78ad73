package com.evrerel.flagship.features.articles.models;

/**
 * One image of an embedded gallery; parentContentUrl is the gallery's own content URL.
 */
public class GalleryChildItem extends AttachedImageItem {

    private String parentContentUrl;

    public String getParentContentUrl() {
        return parentContentUrl;
    }

    public void setParentContentUrl(String parentContentUrl) {
        this.parentContentUrl = parentContentUrl;
    }
}
