/*
 * Holder for a progress row that paints the row background white after the base bind, on every
 * bind.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import android.graphics.Color;
import android.view.View;

import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.sections.model.Item;

public final class ProgressViewHolder extends SectionLayoutView.VH implements StyleHolder {

    public ProgressViewHolder(View v) {
        super(v);
    }

    @Override
    public final void bind(Item item, int position) {
        super.bind(item, position);
        itemView.setBackgroundColor(Color.WHITE);
    }

}
