/*
 * Draws a cell border in a section layout. Each holder is fixed at construction as horizontal or
 * vertical, and bind pushes that orientation plus a style into a CellBorderView, then shows or
 * hides it. Horizontal borders use the item's bottom border style and appear only when the item
 * has one. Vertical borders appear for any non-null item, carry no style, and take top and bottom
 * margins from the cell info the base class provides. A null item hides the border in both modes.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import android.view.View;
import android.view.ViewGroup;

import com.evrerel.flagship.features.pagebuilder.CellBorderView;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.sections.model.BorderStyle;
import com.evrerel.flagship.features.sections.model.Item;
import com.lorvalor.android.sections.R;

public final class BorderViewHolder extends SectionLayoutView.VH implements StyleHolder {

    private final int dividerMargin;
    private final boolean horizontal;
    private final CellBorderView borderView;

    public BorderViewHolder(View itemView, boolean horizontal) {
        super(itemView);
        this.horizontal = horizontal;
        this.borderView = (CellBorderView) this.itemView.findViewById(R.id.border_view);
        // Read once per holder in pixels; only vertical dividers use it, and only on the sides
        // where the cell aligns with its parent.
        this.dividerMargin = this.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.cell_border_padding);
    }

    @Override
    public final void bind(Item item, int position) {
        super.bind(item, position);

        if (item != null && (!horizontal || item.getBorderBottomStyle() != null)) {
            CellBorderView newBorderView = this.borderView;
            // Vertical borders always get a null style, so a style from an earlier bind never
            // carries over.
            BorderStyle borderStyle = horizontal ? item.getBorderBottomStyle() : null;

            newBorderView.horizontal = horizontal;
            newBorderView.borderStyle = borderStyle;
            // Orientation and style are set as plain fields rather than through a setter, so the
            // view must be told here to redraw and re-measure.
            newBorderView.invalidate();
            newBorderView.requestLayout();

            if (!horizontal) {
                ViewGroup.LayoutParams dividerLp = this.borderView.getLayoutParams();
                if (dividerLp instanceof ViewGroup.MarginLayoutParams) {
                    boolean alignWithParentTop = false;
                    boolean alignWithParentBottom = false;
                    if (cellInfo != null) {
                        alignWithParentTop = cellInfo.alignWithParentTop;
                        alignWithParentBottom = cellInfo.alignWithParentBottom;
                    }
                    ((ViewGroup.MarginLayoutParams) dividerLp).setMargins(0, alignWithParentTop ? dividerMargin : 0, 0,
                            alignWithParentBottom ? dividerMargin : 0);
                }
                // The params are set back on the view so the changed margins are applied in the
                // next layout pass.
                this.borderView.setLayoutParams(dividerLp);

            }

            this.borderView.setVisibility(View.VISIBLE);
            return;
        }

        this.borderView.setVisibility(View.GONE);

    }
}
