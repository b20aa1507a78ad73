/*
 * Pairs an article key with its access level; url receives the article id.
 */
package com.main.paywall.model;

public final class ArticleMeta {

    public String url;
    public String access;

    public ArticleMeta(String url, String access) {
        this.url = url;
        this.access = access;
    }
}
