package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.Column;
import com.evrerel.flagship.features.sections.model.HomepageStoryCard;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.ScreenSize;

import java.util.ArrayList;

/**
 * A ColumnSingleItemIterator lays out a single Item as a full-width column.
 */
public final class ColumnSingleItemIterator extends ColumnItemIterator {
    final private boolean extractLabel;

    /**
     * Instantiate a new iterator given the parameters in arguments list.
     *
     * @param screenSize  The current screen size.
     * @param cellFactory The cell factory used in this iteration.
     * @param item        The item to be presented.
     */
    public ColumnSingleItemIterator(ScreenSize screenSize, GridCellFactory cellFactory, Item item) {
        // The single item still goes through the parent's filter, so a PopupItem or a non-Feature
        // item gives an iterator with no cells.
        super(screenSize, cellFactory, createColumn(item));
        this.extractLabel = !(item instanceof HomepageStoryCard);
    }

    private static Column createColumn(Item item) {
        Column column = new Column();
        ArrayList<Item> itemList = new ArrayList<Item>();
        itemList.add(item);
        column.items = itemList;
        return column;
    }

    /**
     * Called from the super constructor before this class's fields are set, so it must not read
     * them. Always 12, so the item fills the whole row and passes the width filter.
     */
    @Override
    protected final int getItemWidthInUnits(Item item) {
        return ModelHelper.MAX_WIDTH_IN_UNITS;
    }
}
