/*
 * Binds a label row whose root view is itself a CellLabelView. Bind passes the item's label, an
 * alignment derived from the item and the night-mode flag to that view. It also sets a click
 * listener that reports the view's tag to the environment as a URL.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import android.view.View;

import com.evrerel.flagship.features.pagebuilder.CellLabelView;
import com.evrerel.flagship.features.pagebuilder.ModelHelper;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.Label;

public final class LabelViewHolder extends SectionLayoutView.VH implements StyleHolder {

    private final CellLabelView labelView;

    public LabelViewHolder(View itemView) {
        super(itemView);
        this.labelView = (CellLabelView) itemView;
    }

    @Override
    public final void bind(Item item, int position) {
        super.bind(item, position);

        Label label = item.label;
        this.labelView.setLabel(label, ModelHelper.getItemAlignment(item), environment.isNightModeEnabled());
        this.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The URL is the view's tag only when the tag is a String, and null otherwise. The
                // second argument to the environment is always null here.
                String url = view.getTag() instanceof String ? view.getTag().toString() : null;
                environment.onLabelClicked(url, null);
            }
        });
    }
}
