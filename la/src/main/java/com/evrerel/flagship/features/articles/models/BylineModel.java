package com.evrerel.flagship.features.articles.models;

public class BylineModel extends ArticleModelItem {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
