/*
 * Adds ordered lookup on top of abstract queries for TemplateArticle records, so that articles
 * come back in the order their guids were requested; a null or empty guid list returns all
 * articles instead.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import com.sollario.reader_sdk.component.object.content.template.TemplateArticle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class TemplateArticleDao implements BaseDao<TemplateArticle> {

    private static final String TAG = "PS_TemplateArticleDao";

    public abstract List<TemplateArticle> getArticlesUnordered(List<String> guids);

    public abstract List<TemplateArticle> getAllArticlesUnordered();

    /**
     * For a non-empty guid list, the unordered query result is sorted by each article's position
     * in guids. For example, guids [b, a] with query result [a, b] give keys 1 and 0, so the
     * result is [b, a]. An article whose guid is not in the list gets key -1 and sorts first.
     */
    public List<TemplateArticle> getArticles(final List<String> guids) {
        final List<TemplateArticle> articles;

        if (guids != null && !guids.isEmpty()) {
            articles = getArticlesUnordered(guids);

            //Sort articles into order provided by guids
            Collections.sort(articles, (Comparator.comparing(article -> guids.indexOf(article.getArticleGuid()))));

        } else {
            final List<TemplateArticle> tarticles = getAllArticlesUnordered();
            // A null result from the all-articles query becomes an empty list, so callers never
            // get null from this branch.
            articles = (tarticles != null) ? tarticles : new ArrayList<TemplateArticle>();
        }
        return articles;
    }

    public abstract void deleteByGuid(List<String> guids);

}
