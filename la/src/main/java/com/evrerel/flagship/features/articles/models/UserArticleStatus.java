/*
 * A plain data holder for one marked article: its link, the headline, byline and summary the list
 * shows, an image link, a time stamp and an int type, each set and read through a getter and
 * setter with no checks.
 */
package com.evrerel.flagship.features.articles.models;

/**
 * An article the user marked (saved), with what the list of such articles shows. type is 0 for
 * an article with an image and 1 for one without.
 */
public class UserArticleStatus {

    /**
     * FAVORITE is the only constant, and no field of this class stores a Type.
     */
    public enum Type {
        FAVORITE
    }

    private String articleUrl;
    private String headline;
    private String byLine;
    private String summary;
    private String imageUrl;
    /**
     * Kept as text; no date format is parsed or enforced here.
     */
    private String timeStamp;
    private int type;

    public String getArticleUrl() {
        return articleUrl;
    }

    public String getByLine() {
        return byLine;
    }

    public String getHeadline() {
        return headline;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public int getType() {
        return type;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public void setByLine(String byLine) {
        this.byLine = byLine;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Any int is accepted; nothing here limits it to 0 or 1.
     */
    public void setType(int type) {
        this.type = type;
    }
}
