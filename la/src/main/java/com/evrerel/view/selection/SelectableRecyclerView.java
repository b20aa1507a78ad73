/*
 * Holds the selection state for a list: one SelectionCallback and an enable flag, which
 * SelectableTextView reaches by walking up its parents through findFor. Clearing the callback or
 * disabling selection first tells the current callback to stop, so an open selection does not
 * outlive either change.
 */
package com.evrerel.view.selection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

/**
 * A RecyclerView whose SelectableTextView items report text selection to one SelectionCallback.
 * Selection can be switched off as a whole.
 */
public class SelectableRecyclerView extends RecyclerView {
    private SelectionCallback selectionCallback;
    private boolean selectionEnabled = true;

    public SelectableRecyclerView(Context context) {
        super(context);
    }

    public SelectableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSelectionCallback(SelectionCallback callback) {
        // Only a switch to null stops the old callback; replacing it with another callback does
        // not.
        if (callback == null && selectionCallback != null) {
            selectionCallback.stopSelection();
        }
        selectionCallback = callback;
    }

    public SelectionCallback getSelectionCallback() {
        return selectionCallback;
    }

    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
        if (!enabled && selectionCallback != null) {
            selectionCallback.stopSelection();
        }
    }

    public boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    /**
     * The nearest SelectableRecyclerView holding the given view, or null.
     */
    static SelectableRecyclerView findFor(View view) {
        ViewParent parent = view.getParent();
        // Climbs the parent chain until it finds a SelectableRecyclerView or runs past the root; a
        // view not held under one gets null.
        while (parent != null && !(parent instanceof SelectableRecyclerView)) {
            parent = parent.getParent();
        }
        return (SelectableRecyclerView) parent;
    }
}
