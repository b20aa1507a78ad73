/*
 * Common RecyclerView view holder base that adds no state or behavior beyond the platform
 * ViewHolder.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Abstract base view holder.
 *
 */
public abstract class ScalableViewHolder extends RecyclerView.ViewHolder {

    public ScalableViewHolder(View itemView) {
        super(itemView);
    }

}
