package com.evrerel.flagship.features.articles.models;

public class GalleryTitleModel extends ArticleModelItem {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
