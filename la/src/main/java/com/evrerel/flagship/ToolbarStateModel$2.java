package com.evrerel.flagship;

import android.support.v7.widget.SearchView;

public final class ToolbarStateModel$2 implements SearchView.OnCloseListener {
    final ToolbarStateModel outer;

    public ToolbarStateModel$2(ToolbarStateModel outer) {
        this.outer = outer;
    }

    /**
     * Returns false so SearchView still does its own clearing and collapsing; false here keeps
     * applyToolbarStateModel off the view.
     */
    @Override
    public final boolean onClose() {
        this.outer.showSearchView = false;
        this.outer.applyToolbarStateModel(false);
        return false;
    }
}
