/*
 * Holds the toolbar's display state (title, logo resource, up arrow, search expanded) and writes
 * it onto the activity's Toolbar through applyToolbarStateModel, which each setter and listener
 * here ends in. The constructor finds the Toolbar by id, installs it as the support action bar and
 * sends navigation clicks to onBackPressed. The search listeners and hideSearchView flip
 * showSearchView and reapply the state. The search view must be assigned to the public field from
 * outside before any search handling has an effect.
 */
package com.evrerel.flagship;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

public final class ToolbarStateModel {
    public final AppCompatActivity activity;
    public SearchView searchView;
    private int logoRes = 0;
    private String title = null;
    private boolean showHomeUp = false;
    public boolean showSearchView = false;
    public final Toolbar toolbar;

    public ToolbarStateModel(final AppCompatActivity activity, int toolbarId) {
        this.activity = activity;
        this.toolbar = (Toolbar) this.activity.findViewById(toolbarId);
        this.logoRes = 0;
        this.showHomeUp = false;
        this.showSearchView = false;
        this.title = null;

        // Must come before applyToolbarStateModel below, because showHomeUp reads the support
        // action bar and should act on this toolbar.
        this.activity.setSupportActionBar(this.toolbar);

        this.toolbar.setLogo(null);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ToolbarStateModel.this.activity.onBackPressed();
            }
        });

        // At construction searchView is still null, so true has no effect yet and only title, logo
        // and up state are applied.
        applyToolbarStateModel(true);
    }

    private void showHomeUp(boolean showHomeUp) {
        // Goes through the AppCompat delegate; when no support action bar is installed the result
        // is null and the call does nothing.
        ActionBar ab = this.activity.getDelegate().getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(showHomeUp);
        }
    }

    public final void applyToolbarStateModel(boolean resetSearchView) {
        // Title wins over logo. With title "News" the logo is cleared; with no title and logoRes
        // 0, both title and logo end up empty.
        if (!TextUtils.isEmpty(this.title)) {
            this.toolbar.setTitle(this.title);
            this.toolbar.setLogo(null);
        } else {
            this.toolbar.setTitle("");
            if (this.logoRes > 0) {
                this.toolbar.setLogo(this.logoRes);
            } else {
                this.toolbar.setLogo(null);
            }
        }

        // Clears the query without submitting it (false) and collapses the view unless search
        // should show; the listeners pass false so a search the user opened is left untouched.
        if (this.searchView != null && resetSearchView) {
            if (!TextUtils.isEmpty(this.searchView.getQuery())) {
                this.searchView.setQuery("", false);
            }

            this.searchView.setIconified(!this.showSearchView);
        }

        // Search mode overrides the branch above: it blanks title and logo and forces the up
        // arrow, while the stored showHomeUp is kept for when search closes.
        if (this.showSearchView) {
            this.toolbar.setLogo(null);
            this.toolbar.setTitle("");
            showHomeUp(true);
        } else {
            showHomeUp(this.showHomeUp);
        }

    }

    public final void hideSearchView() {
        if (this.searchView == null) {
            return;
        }

        // Only an expanded view needs the state reset; focus and keyboard are cleared either way.
        if (!this.searchView.isIconified()) {
            this.showSearchView = false;
            applyToolbarStateModel(true);
        }

        this.searchView.clearFocus();
        // ALWAYS_HIDDEN keeps the soft keyboard hidden whenever this window gains focus, not just
        // now.
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public final void setShowHomeUp(boolean showHomeUp) {
        this.showHomeUp = showHomeUp;
        applyToolbarStateModel(true);
    }

    public static final class SearchCloseListener implements SearchView.OnCloseListener {
        final ToolbarStateModel outer;

        public SearchCloseListener(ToolbarStateModel outer) {
            this.outer = outer;
        }

        @Override
        public final boolean onClose() {
            this.outer.showSearchView = false;
            this.outer.applyToolbarStateModel(false);
            // Returning false lets SearchView run its own close handling, clearing and collapsing
            // itself, after this state update.
            return false;
        }
    }

    public static final class SearchClickListener implements View.OnClickListener {
        final ToolbarStateModel outer;

        public SearchClickListener(ToolbarStateModel outer) {
            this.outer = outer;
        }

        @Override
        public final void onClick(View v) {
            this.outer.showSearchView = true;
            // Passing false keeps the search view as the user opened it; only title, logo and up
            // arrow switch to search mode.
            this.outer.applyToolbarStateModel(false);
        }
    }
}
