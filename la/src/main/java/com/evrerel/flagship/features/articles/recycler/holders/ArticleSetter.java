/*
 * Runnable that, when run, hands a captured article model to the holder's content view, so setting
 * the article can be posted and done later.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import com.evrerel.flagship.features.articles.models.ArticleModel;

public final class ArticleSetter implements Runnable {
    final ArticleModel content;
    final ArticleViewHolder holder;

    public ArticleSetter(ArticleViewHolder holder, ArticleModel content) {
        this.holder = holder;
        this.content = content;
    }

    @Override
    public final void run() {
        holder.textLayout.setArticle(content);
    }
}
