/*
 * Empty holder that only wraps the given view and adds nothing to ScalableViewHolder.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.view.View;

public final class DummyViewHolder extends ScalableViewHolder {
    public DummyViewHolder(View view) {
        super(view);
    }
}
