/*
 * Reactive access to articles: load one article by id, with or without an extra flag; set a pin
 * state for a list of positions under a status type; and list the user's article statuses of a
 * given type.
 */
package com.evrerel.flagship.features.articles;

import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.UserArticleStatus;

import java.util.List;

import rx.Observable;

public interface ArticleManager {
    Observable<ArticleModel> getArticle(String articleId);
    Observable<ArticleModel> getArticle(String articleId, boolean shouldUpWaPost);
    Observable<Void> setUserArticleStatus(boolean pin, List<String> positions, UserArticleStatus.Type type);
    Observable<List<UserArticleStatus>> getUserArticlesByStatusType(UserArticleStatus.Type type);
}
