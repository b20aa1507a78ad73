package com.sollario.reader_sdk.component.listener;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A click listener that is told which item of a list was clicked. View holders that know their
 * position call {@link #onClick(View, int)} directly; a plain click works the item's position out
 * from the list it sits in (-1 when it is in none).
 */
public abstract class OnClickedIndexListener implements View.OnClickListener {

    public abstract void onClick(View v, int index);

    @Override
    public void onClick(View v) {
        int index = -1;
        View child = v;
        ViewParent parent = v != null ? v.getParent() : null;
        while (parent instanceof View && !(parent instanceof RecyclerView)) {
            child = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof RecyclerView) {
            index = ((RecyclerView) parent).getChildAdapterPosition(child);
        }
        onClick(v, index);
    }
}
