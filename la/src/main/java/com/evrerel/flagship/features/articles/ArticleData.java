/*
 * Holder that pairs an article id with its loaded model or an error message; the constructor sets
 * only the id.
 */
package com.evrerel.flagship.features.articles;

import com.evrerel.flagship.features.articles.models.ArticleModel;

public final class ArticleData {
    public ArticleModel articleContent;
    public String error;
    public String id;

    public ArticleData(String id) {
        this.id = id;
    }
}
