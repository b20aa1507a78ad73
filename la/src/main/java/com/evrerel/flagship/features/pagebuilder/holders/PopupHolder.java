/*
 * Base holder for popup cells: each bind sets a click listener on the close view that reports the
 * bound item to the environment's onPopupClicked, skipped when no environment is set at click
 * time.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import android.view.View;

import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.sections.model.Item;
import com.lorvalor.android.sections.R;

public abstract class PopupHolder extends SectionLayoutView.VH {
    private final View closeView;

    protected PopupHolder(View itemView) {
        super(itemView);
        closeView = itemView.findViewById(R.id.close);
    }

    @Override
    public void bind(final Item item, int position) {
        super.bind(item, position);

        // A new listener on each bind captures this item, so a recycled holder reports its current
        // item.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SectionLayoutView.Environment env = environment;
                if (env != null) {
                    env.onPopupClicked(item);
                }
            }
        });

    }

}
