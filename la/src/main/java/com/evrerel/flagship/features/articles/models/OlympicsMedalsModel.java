/*
 * Article item for a medal table: an array of per-country entries plus a title and two link
 * strings, all null until set.
 */
package com.evrerel.flagship.features.articles.models;

import com.evrerel.flagship.json.CountryMedalItem;

public class OlympicsMedalsModel extends ArticleModelItem {

    /**
     * Stored by reference; the array is neither copied nor sorted here.
     */
    private CountryMedalItem[] data;

    private String link;

    /**
     * Kept separate from link; neither one falls back to the other.
     */
    private String linkURL;

    private String title;

    public OlympicsMedalsModel() {
    }

    public CountryMedalItem[] getData() {
        return data;
    }

    public String getLink() {
        return link;
    }

    public String getLinkURL() {
        return linkURL;
    }

    public String getTitle() {
        return title;
    }

    public void setData(CountryMedalItem[] data) {

        this.data = data;
    }

    public void setLink(String link) {

        this.link = link;
    }

    public void setLinkURL(String linkURL) {

        this.linkURL = linkURL;
    }

    public void setTitle(String title) {

        this.title = title;
    }


}
