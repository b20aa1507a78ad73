/*
 * Yields at most one cell, the item's bottom border, and only when its border style is set and is
 * not NONE. Whether a border exists is fixed at construction, and init fixes the position. next
 * then builds the cell through the GridCellFactory and grows bottom by the cell's height, so
 * callers can read where the border ends.
 */
package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.BorderStyle;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.ScreenSize;

import java.util.NoSuchElementException;

public final class BottomBorderIterator extends BaseGridIterator {
    private final Item item;
    private final GridCellFactory cellFactory;

    private boolean hasBottomBorder;
    private int bottom;
    /**
     * These shadow the base fields of the same names; init gives both copies the same values, and
     * next reads these.
     */
    private int left, top, width;

    public BottomBorderIterator(ScreenSize screenSize, Item item, GridCellFactory cellFactory) {
        super(screenSize);
        this.item = item;
        this.cellFactory = cellFactory;

        final BorderStyle borderStyle = item.getBorderBottomStyle();
        hasBottomBorder = borderStyle != null
                && borderStyle != BorderStyle.BORDER_BOTTOM_STYLE_NONE;
    }

    @Override
    public final int getBottom() {
        // Returns 0 before init, equals top after init, and exceeds top by the border height once
        // next has run.
        return bottom;
    }

    @Override
    public final boolean hasNext() {
        return hasBottomBorder;
    }

    @Override
    public final void remove() {
        return;
    }

    @Override
    public final void init(int paddingLeft, int paddingTop, int containerWidth, String parentId) {
        super.init(paddingLeft, paddingTop, containerWidth, parentId);
        left = paddingLeft;
        top = paddingTop;
        width = containerWidth;
        bottom = top;
    }

    @Override
    public final SectionLayoutView.CellInfo next() {
        if (!hasBottomBorder) {
            throw new NoSuchElementException("Item has no border or the border already has been iterated");
        }
        // This runs after the border check, so an item with no border throws
        // NoSuchElementException even before init.
        checkInitialized();
        // Cleared before the cell is built so hasNext turns false and a second next throws.
        // Example: top 100 and a border cell 2 px high leave bottom at 102.
        hasBottomBorder = false;
        SectionLayoutView.CellInfo borderCell = cellFactory.createBottomBorder(item, left, top, width, id);
        bottom += borderCell.getHeight();
        return borderCell;
    }
}
