package com.evrerel.flagship.features.articles.recycler.holders;

import android.view.View;

import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.lorvalor.android.articles.R;

/**
 * View holder for a gap at the start of the story.
 *
 */
public final class StoryGapHolder extends ArticleContentHolder {
    public StoryGapHolder(View itemView) {
        super(itemView);

        // This holder's only behaviour is a minimum height taken from the article_header_gap_size
        // dimension.
        itemView.setMinimumHeight(itemView.getResources().getDimensionPixelSize(R.dimen.article_header_gap_size));
    }
}
