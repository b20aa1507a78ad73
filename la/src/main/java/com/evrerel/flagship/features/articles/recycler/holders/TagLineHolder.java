/*
 * Holds the row view cast to TaglineView. bind only runs the base class binding and sets nothing
 * on the tag line itself.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.view.View;

import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.flagship.features.articles.recycler.TaglineView;

/**
 * View holder for the tag line.
 *
 */
public final class TagLineHolder extends ArticleContentHolder {

    private final TaglineView tagLineView;

    public TagLineHolder(View itemView) {
        super(itemView);

        this.tagLineView = (TaglineView) itemView;
    }

    @Override
    public final void bind(Object object, int position, AdapterHelper helper) {
        super.bind(object, position, helper);
    }

}
