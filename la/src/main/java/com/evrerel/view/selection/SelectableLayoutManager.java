/*
 * A default vertical LinearLayoutManager that adds only a one-argument constructor and no
 * behaviour.
 */
package com.evrerel.view.selection;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list layout for a SelectableRecyclerView.
 */
public class SelectableLayoutManager extends LinearLayoutManager {
    public SelectableLayoutManager(Context context) {
        super(context);
    }
}
