/*
 * Builds the iterator that lays out a container's Feature, Chain and Column items in rows of
 * MAX_WIDTH_IN_UNITS grid units, skipping other item types. makeGrid gives each accepted item its
 * own child iterator, preceded by a LabelIterator when the item has a label. It adds children to
 * the current row until the next one no longer fits. Each finished row becomes a parallel iterator
 * that splits the width by each child's fraction. The rows are chained top to bottom in a
 * SequenceGridIterator, with the first and last bordered rows flagged.
 */
package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.Chain;
import com.evrerel.flagship.features.sections.model.Column;
import com.evrerel.flagship.features.sections.model.Container;
import com.evrerel.flagship.features.sections.model.Feature;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.ScreenSize;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

final class GridHelper {

    private static ParallelGridIterator createParallelGridIterator(ScreenSize screenSize,
            GridCellFactory cellFactory, List<GridIterator> iterators,
            float[] fractions, Item item) {

        // The row list is copied because makeGrid clears and refills parallelIterators for the
        // next row after this call. The container's includeVerticalRule picks the bordered
        // variant, which also takes the factory's vertical border width.
        return item.includeVerticalRule ? new ParallelBorderedGridIterator(
                screenSize, cellFactory, new LinkedList<GridIterator>(iterators), fractions,
                cellFactory.getVerticalBorderWidth(), item) : new ParallelGridIterator(
                screenSize, new LinkedList<GridIterator>(iterators), fractions);
    }

    static GridIterator makeGrid(Container container, ScreenSize screenSize, GridCellFactory cellFactory, boolean ignoreLastBorder) {
        List<GridIterator> iterators = new LinkedList<GridIterator>();
        List<GridIterator> parallelIterators = new LinkedList<GridIterator>();
        List<Item> items = container.getItems();
        if (items.isEmpty()) {
            return new EmptyGridIterator(screenSize);
        }
        // Sized for every item, but only accepted items write to it, at index f, so the current
        // row's fractions are the last parallelSize entries before f.
        float[] fractions = new float[items.size()];
        int itemCount = items.size();
        int i = 0, f = 0;
        int unitsLeft = ModelHelper.MAX_WIDTH_IN_UNITS;

        for (Item item : items) {
            i++;
            boolean acceptableColumnItem = false;
            acceptableColumnItem |= item instanceof Feature;
            acceptableColumnItem |= item instanceof Chain;
            acceptableColumnItem |= item instanceof Column;
            if (acceptableColumnItem) {
                int columnWidth = ModelHelper.getItemWidthInUnits(item, screenSize);

                // Example with a 12-unit maximum and widths 8, 4, 6: after 8 and 4, unitsLeft is
                // 0. The 6 then closes a row of two children with fractions 8/12 and 4/12 and
                // starts a new row with 6 units left.
                if (columnWidth > unitsLeft) {
                    // Stop a row here. It is too big to display on current row.
                    int parallelSize = parallelIterators.size();
                    // A lone child that fills the whole row is added as it is, without a parallel
                    // wrapper.
                    if (parallelSize == 1 && unitsLeft == 0) {
                        iterators.add(parallelIterators.get(0));
                    } else {
                        float[] parallelFractions = new float[parallelSize];
                        System.arraycopy(fractions, f - parallelSize, parallelFractions, 0, parallelSize);
                        // Parallelize preceding with everything that came before.
                        GridIterator iterator = createParallelGridIterator(screenSize, cellFactory, parallelIterators, parallelFractions, container);
                        iterators.add(iterator);
                    }
                    parallelIterators.clear();
                    unitsLeft = ModelHelper.MAX_WIDTH_IN_UNITS;
                }
                unitsLeft -= columnWidth;

                LabelIterator iteratorLabel = LabelIterator.fromItem(item, cellFactory, screenSize);
                if (iteratorLabel != null) { // Null when the item has no label to show
                    BaseGridIterator iteratorItem = item instanceof Column ? new ColumnItemIterator(screenSize, cellFactory, (Column) item) : item instanceof Chain ? new ChainIterator(screenSize, cellFactory, (Chain) item) : new ColumnSingleItemIterator(screenSize, cellFactory, item);
                    // i counts every item, skipped types included, so this flags a single-item
                    // column only when it is the container's final item.
                    if (i == itemCount && iteratorItem instanceof ColumnSingleItemIterator) {
                        ((ColumnItemIterator) iteratorItem).ignoreLastBorder = true;
                    }
                    ArrayList<GridIterator> segments = new ArrayList<GridIterator>(2);
                    segments.add(iteratorLabel);
                    segments.add(iteratorItem);
                    parallelIterators.add(new SequenceGridIterator(screenSize, segments));
                } else {
                    GridIterator iteratorItem = item instanceof Column ? new ColumnItemIterator(screenSize, cellFactory, (Column) item) : item instanceof Chain ? new ChainIterator(screenSize, cellFactory, (Chain) item) : new ColumnSingleItemIterator(screenSize, cellFactory, item);
                    if (i == itemCount && iteratorItem instanceof ColumnSingleItemIterator) {
                        ((ColumnItemIterator) iteratorItem).ignoreLastBorder = true;
                    }
                    parallelIterators.add(iteratorItem);
                }
                fractions[f] = columnWidth / (float) ModelHelper.MAX_WIDTH_IN_UNITS;
                f++;
            }
        }

        // Here parallelIterators holds only the last row, so only those children drop their final
        // bottom border. A ChainIterator rebuilds its inner iterator through setIgnoreLastBorder,
        // while ColumnItemIterator reads its flag later in next(). Children wrapped with their
        // label are SequenceGridIterators and match neither branch.
        if (ignoreLastBorder) {
            for (GridIterator lastGrid : parallelIterators) {
                if (lastGrid instanceof ColumnItemIterator) {
                    ((ColumnItemIterator) lastGrid).ignoreLastBorder = true;
                } else if (lastGrid instanceof ChainIterator) {
                    ((ChainIterator) lastGrid).setIgnoreLastBorder();
                }
            }
        }
        
        // Create an iterator that will do everything in parallel.
        if (parallelIterators.size() == 1 && unitsLeft == 0) {
            // Just use the previous iterator.
            iterators.add(parallelIterators.get(0));
        } else if (parallelIterators.size() > 0) {
            // Parallelize everything that came before.
            int parallelSize = parallelIterators.size();
            // The final row is closed the same way as rows inside the loop. In the 8, 4, 6 example
            // the lone 6-unit child leaves 6 units, so it still gets a parallel wrapper with
            // fraction 0.5.
            float[] parallelFractions = new float[parallelSize];
            System.arraycopy(fractions, f - parallelSize, parallelFractions, 0, parallelSize);

            // Parallelize preceding with everything that came before.
            GridIterator iterator = createParallelGridIterator(screenSize, cellFactory, parallelIterators, parallelFractions, container);
            iterators.add(iterator);
        }

        // Create the main iterator.
        if (iterators.size() == 1) {
            // With a single row the iterator is both first and last, so a bordered row gets both
            // flags.
            GridIterator soleIterator = iterators.get(0);
            if (soleIterator instanceof ParallelBorderedGridIterator) {
                ((ParallelBorderedGridIterator) soleIterator).first = true;
                ((ParallelBorderedGridIterator) soleIterator).last = true;
            }
            return iterators.get(0);
        }
        // When no item is a Feature, Chain or Column, iterators is empty, so no flags are set and
        // the returned sequence has no children.
        if (!iterators.isEmpty()) {
            GridIterator firstIterator = iterators.get(0);
            if (firstIterator instanceof ParallelBorderedGridIterator) {
                ((ParallelBorderedGridIterator) firstIterator).first = true;
            }
            GridIterator lastIterator = iterators.get(iterators.size() - 1);
            if (lastIterator instanceof ParallelBorderedGridIterator) {
                ((ParallelBorderedGridIterator) lastIterator).last = true;
            }
        }
        return new SequenceGridIterator(screenSize, iterators);
    }
}
