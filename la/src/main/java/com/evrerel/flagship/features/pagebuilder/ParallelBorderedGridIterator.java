/*
 * Lays children out side by side like ParallelGridIterator, reserving a fixed-width gap after each
 * child that gets a border and filling those gaps with vertical border cells from the cell
 * factory. Each border tracks how far down it has been drawn; whenever the children's bottom moves
 * past it, next emits one border cell for the gap before any further child cell. Once nothing
 * remains, hasNext sets alignment flags on the borders drawn.
 */
package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.ScreenSize;

import java.util.ArrayList;
import java.util.List;

/**
 * An implementation of ParallelGridIterator that adds and interposes vertical borders between
 * children iterators.
 */

public final class ParallelBorderedGridIterator extends ParallelGridIterator {

    // Vertical border bottom' boundaries in corresponding cells.
    private final int[] borderBottoms;
    // Left offsets of vertical borders in corresponding cells.
    private final int[] borderOffsets;
    // Border width.
    private final int borderWidth;
    /**
     * Item passed to the cell factory for every border cell.
     */
    private final Item parentItem;
    private final GridCellFactory cellFactory;
    /**
     * Border cells emitted since the last exhaustion, kept so hasNext can set their alignment
     * flags and then cleared.
     */
    private List<SectionLayoutView.CellInfo> borders = new ArrayList<SectionLayoutView.CellInfo>();
    /**
     * A border can be marked as aligned with the parent top only when first is set; last plays the
     * same role for the bottom.
     */
    boolean first;
    boolean last;

    /**
     * Class constructor.
     * @param screenSize         screen size
     * @param cellMaker          cell maker.
     * @param iterators          iterators to iterate.
     * @param weights            weights of iterators.
     * @param cellBorder         border width.
     * @param item               parent item of the borders.
     */
    public ParallelBorderedGridIterator(final ScreenSize screenSize,
                                        final GridCellFactory cellMaker,
                                        final List<GridIterator> iterators,
                                        final float[] weights,
                                        final int cellBorder,
                                        final Item item) {
        super(screenSize, iterators, weights);
        this.cellFactory = cellMaker;
        float weightSum = 0;
        for (float w : weights) {
            weightSum += w;
        }
        // Weights summing below 1 leave space after the last child, so each child gets a border on
        // its right; otherwise borders go only between children. Weights 0.5 and 0.5 give one
        // border, 0.25 and 0.5 give two, and an empty list gives none.
        int borderCount = Math.max(0, weightSum < 1 ? iterators.size() : iterators.size() - 1);
        this.borderBottoms = new int[borderCount];
        this.borderOffsets = new int[borderCount];
        this.borderWidth = cellBorder;
        this.parentItem = item;
    }

    @Override
    public final int getBottom() {
        // The reported bottom is held back to the least-advanced border, so a parent sees no
        // progress past a border still to be drawn.
        int borderBottom = Integer.MAX_VALUE;
        for (int i = 0; i < borderBottoms.length; i++) {
            if (borderBottom > borderBottoms[i]) {
                borderBottom = borderBottoms[i];
            }
        }
        return Math.min(super.getBottom(), borderBottom);
    }

    @Override
    public final boolean hasNext() {
        boolean hasNext = false;
        // With the children done, iteration goes on while any border ends above their final
        // bottom, because next still owes a border cell for it.
        if (!super.hasNext()) {
            // check borders
            int superBottom = super.getBottom();
            for (int borderBottom : borderBottoms) {
                if (borderBottom < superBottom) {
                    hasNext = true;
                    break;
                }
            }
        } else {
            hasNext = true;
        }

        if (!hasNext) {
            // A border aligns with the parent top when it starts at this iterator's top, and with
            // the parent bottom when it ends at the children's final bottom.
            for (SectionLayoutView.CellInfo border : borders) {
                border.alignWithParentTop = this.top == border.top && this.first;
                border.alignWithParentBottom = super.getBottom() == border.bottom && this.last;
            }
            borders.clear();
        }
        return hasNext;
    }

    @Override
    protected final void initChildren(final int x, final int y, final int width) {
        for (int i = 0; i < borderBottoms.length; i++) {
            // Borders start at the top, so no border cell appears until a child cell has pushed
            // the bottom down.
            borderBottoms[i] = y;
        }
        // Border widths come off before the weights split the rest: width 100, border 2 and
        // weights 0.5, 0.5 give children of 49 at x and x + 51, with the border at x + 49.
        int edgelessWidth = Math.max(0, width - borderWidth * borderBottoms.length);
        List<GridIterator> iterators = this.iterators;
        float[] weights = this.weights;
        int offsetCounter = 0;
        int left = x;
        int size = iterators.size();
        for (int i = 0; i < size; i++) {
            GridIterator iterator = iterators.get(i);
            int childWidth = Math.round(edgelessWidth * weights[i]);
            iterator.init(left, y, childWidth, this.id + "/" + i);
            left += childWidth;
            // Only the first borderOffsets.length children record their right edge; left still
            // skips a border width after every child.
            if (offsetCounter < borderOffsets.length) {
                borderOffsets[offsetCounter] = left;
                offsetCounter++;
            }
            left += borderWidth;
        }
    }

    @Override
    public final SectionLayoutView.CellInfo next() {
        int superBottom = super.getBottom();
        SectionLayoutView.CellInfo cell = null;
        // At most one border cell is emitted per call, for the first border lagging the children's
        // bottom; it spans from that border's bottom down to superBottom, which becomes its new
        // bottom.
        for (int i = 0; i < borderBottoms.length; i++) {
            if (borderBottoms[i] < superBottom) {
                cell = cellFactory.createVerticalBorder(parentItem, borderOffsets[i], borderBottoms[i],
                        superBottom - borderBottoms[i], this.id + "/" + i + "/verticalborder");
                borderBottoms[i] = superBottom;
                borders.add(cell);
                break;
            }
        }
        if (null == cell) {
            cell = super.next();
        }
        return cell;
    }
}
