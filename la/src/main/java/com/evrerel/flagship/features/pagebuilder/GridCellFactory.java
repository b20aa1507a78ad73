package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.Item;

/**
 * Creates the cells laid out by the grid iterators.
 */
interface GridCellFactory {

    /**
     * Creates a cell for the item at the specified position
     */
    public SectionLayoutView.CellInfo createCell(final Item item, int left, int top, int width, String baseId);

    /**
     * Creates a label for the item at the specified position.
     */
    public SectionLayoutView.CellInfo createLabel(final Item item, int left, int top, int width, String baseId);

    /**
     * Creates a vertical border for the item at the given position.
     */
    public SectionLayoutView.CellInfo createVerticalBorder(final Item item, int left, int top, int width, String baseId);

    /**
     * Creates a bottom border for the item at the given position.
     */
    public SectionLayoutView.CellInfo createBottomBorder(final Item item, int left, int top, int width, String baseId);

    /**
     * Width passed to ParallelBorderedGridIterator when an item sets includeVerticalRule.
     */
    public int getVerticalBorderWidth();
}
