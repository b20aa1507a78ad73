package com.evrerel.flagship.features.articles.models;

public class KickerModel extends ArticleModelItem {

    private String content;

    private String storyType;

    private String mime;

    public String getContent() {
        return content;
    }

    public String getMime() {
        return mime;
    }

    public String getStoryType() {
        return storyType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public void setStoryType(String storyType) {
        this.storyType = storyType;
    }
}
