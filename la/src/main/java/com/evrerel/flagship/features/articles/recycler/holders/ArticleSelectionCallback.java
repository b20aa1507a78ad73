/*
 * Receives selection start and stop events from selectable text inside an article and shows or
 * ends a system action mode for them. It keeps the current action mode and selected view in
 * package fields that ArticleActionModeCallback reads and clears.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.app.Activity;
import android.content.Context;
import android.view.ActionMode;

import com.evrerel.flagship.features.articles.ArticleShareCallback;
import com.evrerel.view.selection.SelectableView;
import com.evrerel.view.selection.SelectionCallback;

public final class ArticleSelectionCallback implements SelectionCallback {
    final ArticleViewHolder holder;
    final ArticleShareCallback shareCallback;
    ActionMode mActionMode;
    SelectableView selectableView;
    ActionMode.Callback mActionModeCallback;
    public ArticleSelectionCallback(ArticleViewHolder holder, ArticleShareCallback shareCallback) {
        this.holder = holder;
        this.shareCallback = shareCallback;
        mActionModeCallback = new ArticleActionModeCallback(this);
    }

    @Override
    public final void startSelection(SelectableView view) {
        // Any previous action mode is finished first, so at most one selection bar is active, and
        // the earlier view's selection is reset through onDestroyActionMode.
        stopSelection();
        selectableView = view;
        Context context = holder.itemView.getContext();
        // An action mode can only be started from an Activity; with any other context type
        // mActionMode stays null and no bar appears.
        if (context instanceof Activity) {
            mActionMode = ((Activity) context).startActionMode(mActionModeCallback);
        }
    }

    @Override
    public final void stopSelection() {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }
}
