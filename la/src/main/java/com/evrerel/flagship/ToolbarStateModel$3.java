package com.evrerel.flagship;

import android.view.View;

public final class ToolbarStateModel$3 implements View.OnClickListener {
    final ToolbarStateModel outer;

    public ToolbarStateModel$3(ToolbarStateModel outer) {
        this.outer = outer;
    }

    /**
     * Passes false so the expanding view is not re-iconified or cleared.
     */
    @Override
    public final void onClick(View v) {
        this.outer.showSearchView = true;
        this.outer.applyToolbarStateModel(false);
    }
}
