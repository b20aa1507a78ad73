/*
 * Drives the contextual action bar shown while article text is selected. It inflates the selection
 * menu and sends copy and share clicks to the selected view or to the share callback held by the
 * owning ArticleSelectionCallback. When the bar is destroyed, it clears that selection and the
 * stored action mode. It reads and writes the owner's fields directly, so the owner must set
 * selectableView before the action mode starts, as startSelection does.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.lorvalor.android.articles.R;

final class ArticleActionModeCallback implements ActionMode.Callback {
    final ArticleSelectionCallback callback;

    ArticleActionModeCallback(ArticleSelectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.selection_menu, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed, so no menu refresh is
        // done.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.selection_menu_copy) {
            if (callback.selectableView != null) {
                callback.selectableView.copyTextToClipboard();
            }
            // Finishing the mode makes the framework call onDestroyActionMode, which resets the
            // selection and nulls mActionMode.
            if (callback.mActionMode != null) {
                callback.mActionMode.finish();
            }
            return true;
        } else if (itemId == R.id.selection_menu_share) {
            if (callback.selectableView != null) {
                // The article comes from the holder's content view while the text comes from the
                // selected view, so both must belong to the same holder.
                ArticleModel article = callback.holder.textLayout.getArticle();
                callback.shareCallback.shareArticle(article, callback.selectableView.getSelectedText());
            }
            if (callback.mActionMode != null) {
                callback.mActionMode.finish();
            }
            return true;
        } else {
            // Unknown items return false so that other handlers may process them.
            return false;
        }
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        if (callback.selectableView != null) {
            callback.selectableView.resetSelection();
        }
        // Clearing the reference lets stopSelection skip finishing a mode that is already gone.
        callback.mActionMode = null;
    }
}
