/*
 * Declares how articles are loaded and mapped: a URL or id is resolved to an article URL, that URL
 * is fetched as NativeContent with forceUpdate passed along, and the result is mapped to an
 * ArticleModel and the user's status for it.
 */
package com.selrator.content;

import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.UserArticleStatus;
import com.evrerel.flagship.json.NativeContent;

import rx.Observable;

/**
 * Fetches articles and maps them into the models the screens show.
 */
public interface ArticleFactory {
    Observable<NativeContent> createArticleRequest(String articleUrl, boolean forceUpdate);

    String getArticleUrl(String articleUrlOrId);

    ArticleModel mapArticle(NativeContent nativeContent);

    UserArticleStatus mapArticleStatus(String articleUrl, ArticleModel article);
}
