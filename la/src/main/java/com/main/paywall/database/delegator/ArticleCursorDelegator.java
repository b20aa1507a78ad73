/*
 * Builds an ArticleMeta from the first row of a cursor over article rows, and close releases that
 * cursor.
 */
package com.main.paywall.database.delegator;

import android.database.Cursor;

import com.main.paywall.model.ArticleMeta;

public class ArticleCursorDelegator extends CursorDelegate<ArticleMeta> {

    static final String TAG = ArticleCursorDelegator.class.getSimpleName();

    public ArticleCursorDelegator(Cursor c) {
        super(c);
    }

    public final ArticleMeta getSingle() {
        // Only the first row is read, and an empty cursor gives null.
        if (cursor.moveToFirst()) {
            return new ArticleMeta(getString("articleId"), getString("articleAccessLevel"));
        }
        return null;
    }

    public final void close() {
        cursor.close();
    }
}
