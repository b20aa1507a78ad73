/*
 * Adds an image's title, blurb and two separate credit strings to the caption and size data
 * inherited from MediaItem. All are plain stored values that start as null.
 */
package com.evrerel.flagship.features.articles.models;

public class AttachedImageItem extends MediaItem {

    private String blurb;

    private String credit;

    /**
     * Kept apart from credit; the class never merges the two or falls back from one to the other.
     */
    private String photographerCredit;

    private String title;

    public AttachedImageItem() {
    }

    public String getBlurb() {
        return blurb;
    }

    public String getCredit() {
        return credit;
    }

    public String getPhotographerCredit() {
        return photographerCredit;
    }

    public String getTitle() {
        return title;
    }

    public void setBlurb(String blurb) {

        this.blurb = blurb;
    }

    public void setCredit(String credit) {

        this.credit = credit;
    }

    public void setPhotographerCredit(String photographerCredit) {

        this.photographerCredit = photographerCredit;
    }

    public void setTitle(String title) {

        this.title = title;
    }
}
