/*
 * Base RecyclerView adapter type declaring a position-based click callback that subclasses can
 * invoke.
 */
package com.evrerel.flagship.features.articles.mypost;

import android.support.v7.widget.RecyclerView;

public abstract class AbstractAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
     public interface ClickListener {
         void onClick(int adapterPosition);
     }
}
