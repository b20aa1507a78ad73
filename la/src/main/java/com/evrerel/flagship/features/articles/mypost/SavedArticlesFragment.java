/*
 * Sets up the shared user-article-status list screen for saved articles. It picks the FAVORITE
 * status type and loads the section title and the empty-list message and hint from string
 * resources.
 */
package com.evrerel.flagship.features.articles.mypost;

import com.evrerel.flagship.features.articles.models.UserArticleStatus;
import com.lorvalor.android.articles.R;

public final class SavedArticlesFragment extends UserArticleStatusRecyclerFragment {

    @Override
    final UserArticleStatus.Type getUserArticleStatusType() {
        return UserArticleStatus.Type.FAVORITE;
    }

    @Override
    final String getSectionName() {
        return getString(R.string.title_saved);
    }

    @Override
    final String getEmptyListTitle() {
        return getString(R.string.no_saved_articles_message);
    }

    @Override
    final String getEmptyListDescription() {
        return getString(R.string.how_to_add_saved);
    }
}
