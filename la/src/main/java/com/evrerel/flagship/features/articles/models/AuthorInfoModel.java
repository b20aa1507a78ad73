package com.evrerel.flagship.features.articles.models;

/**
 * The author's biography, as HTML.
 */
public class AuthorInfoModel extends ArticleModelItem {

    private String bio;

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }
}
