/*
 * Holds one article's metadata together with its ordered body items and attached images. The body
 * list is created once and kept for the object's life, so setItems replaces its contents in place
 * instead of swapping the list. The images list is stored by reference and may stay null.
 */
package com.evrerel.flagship.features.articles.models;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArticleModel {

    /**
     * The four TYPE constants are plain strings that nothing in this class reads.
     */
    public static final String TYPE_ARTICLE = "article";

    public static final String TYPE_GALLERY = "gallery";

    public static final String TYPE_VIDEO = "video";

    public static final String TYPE_BLOG = "blog";

    private String id;

    private String sourceid;

    private String accessLevel;

    private Date lmt;

    private String adKey;

    private Object source;

    private String title;

    /**
     * Never reassigned, and getItems hands out this same list, so changes made through it or
     * through setItems are seen by every holder.
     */
    private List<ArticleModelItem> items = new ArrayList<>();

    private List<AttachedImageItem> images;

    /**
     * Public field with no accessors, read and written directly.
     */
    public String sourceSection;

    public ArticleModel() {
    }

    public String getAccessLevel() {
        return accessLevel;
    }

    public String getAdKey() {
        return adKey;
    }

    public String getId() {
        return id;
    }

    public List<AttachedImageItem> getImages() {
        return images;
    }

    public List<ArticleModelItem> getItems() {
        return items;
    }

    public Date getLmt() {
        return lmt;
    }

    public Object getSource() {
        return source;
    }

    public String getSourceid() {
        return sourceid;
    }

    public String getTitle() {
        return title;
    }

    public void setAccessLevel(String accessLevel) {

        this.accessLevel = accessLevel;
    }

    public void setAdKey(String adKey) {

        this.adKey = adKey;
    }

    public void setId(String id) {

        this.id = id;
    }

    public void setImages(List<AttachedImageItem> images) {

        this.images = images;
    }

    public void setItems(List<ArticleModelItem> items) {

        // Because the list is cleared first, passing getItems() itself leaves the list empty. A
        // null argument makes addAll throw after the list has already been emptied.
        this.items.clear();
        this.items.addAll(items);
    }

    public void setLmt(Date lmt) {

        this.lmt = lmt;
    }


    public void setSource(Object source) {

        this.source = source;
    }

    public void setSourceid(String sourceid) {

        this.sourceid = sourceid;
    }

    public void setTitle(String title) {

        this.title = title;
    }

}
