/*
 * Supplies the article manager asynchronously as an Observable, and opens a list of articles at a
 * given position within a named section.
 */
package com.evrerel.flagship.features.articles;

import java.util.ArrayList;

import rx.Observable;

public interface ArticleManagerProvider {
    Observable<? extends ArticleManager> getArticleManager();
    void openArticles(String sectionName, ArrayList<String> articles, int position);
}
