/*
 * Walks the cells of a whole page by chaining iterators for the top, main and bottom regions into
 * one SequenceGridIterator, built in the constructor. Each region becomes a grid via GridHelper,
 * and consecutive regions that fit within the full unit width are placed side by side in a
 * ParallelGridIterator. The page's position, width and id, inherited from BaseGridIterator, are
 * pushed down to that sequence on the first hasNext or next call, so they must be in place before
 * iteration starts.
 */
package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.Region;
import com.evrerel.flagship.features.sections.model.RegionsContainer;
import com.evrerel.flagship.features.sections.model.ScreenSize;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class PageIterator extends BaseGridIterator {

    /**
     * Passed to GridHelper.makeGrid for every region grid.
     */
    private final GridCellFactory cellFactory;
    /**
     * Receives every getBottom and next call; it is initialized on first use in hasNext or next.
     */
    private final GridIterator mainIterator;

    /**
     * Class constructor.
     * @param screenSize screenSize.
     * @param regions regions container.
     * @param cellMaker maker of the cells.
     * @param spacerOnly selects how the main region is grouped.
     */
    protected PageIterator(final ScreenSize screenSize,
                           final RegionsContainer regions,
                           final GridCellFactory cellMaker,
                           final boolean spacerOnly) {
        super(screenSize);
        this.cellFactory = cellMaker;

        // Both branches add the top, main and bottom iterators in that order, skipping any region
        // group that yields null.
        if (spacerOnly) {
            List<GridIterator> itList = new LinkedList<GridIterator>();
            GridIterator itResult;

            itResult = this.initRegionGroupIterator(regions.topRegion);
            if (null != itResult) {
                itList.add(itResult);
            }

            itResult = this.initRegionGroupIterator(regions.mainRegion);
            if (null != itResult) {
                itList.add(itResult);
            }

            itResult = this.initRegionGroupIterator(regions.bottomRegion);
            if (null != itResult) {
                itList.add(itResult);
            }

            itResult = this.initRegionGroupIterator((Region)null);
            if (null != itResult) {
                itList.add(itResult);
            }
            mainIterator = new SequenceGridIterator(screenSize, itList);
        } else {
            List<GridIterator> itList = new LinkedList<GridIterator>();
            GridIterator itResult;

            itResult = this.initRegionGroupIterator(regions.topRegion);
            if (null != itResult) {
                itList.add(itResult);
            }

            // The null companion sends the main region through the grouping path, where the null
            // is skipped: a non-null main region yields its own grid, while a null main region
            // yields an empty SequenceGridIterator that is still added.
            itResult = this.initRegionGroupIterator(regions.mainRegion, (Region) null);
            if (null != itResult) {
                itList.add(itResult);
            }

            itResult = this.initRegionGroupIterator(regions.bottomRegion);
            if (null != itResult) {
                itList.add(itResult);
            }
            mainIterator = new SequenceGridIterator(screenSize, itList);
        }
    }
    /**
     * Makes an iterator from a group of regions. Consecutive regions whose widths fit into
     * 12 units are run in parallel, weighted by width; null regions are skipped.
     * A group of a single null region yields null.
     * @param regions - group of regions for parallelisation.
     * @return iterator for regions
     */

    private GridIterator initRegionGroupIterator(final Region... regions) {
        GridIterator iReturn;

        // A single-region group bypasses width grouping and is never wrapped in a parallel or
        // sequence node.
        if (regions.length == 1) {
            if (regions[0] == null) {
                iReturn = null;
            } else {
                iReturn = this.initRegionIterator(regions[0]);
            }
            return iReturn;
        }

        // remains is the width still free in the current row of side-by-side regions; weights
        // holds each non-null region's share of the full width in order, and index counts those
        // entries.
        int remains = ModelHelper.MAX_WIDTH_IN_UNITS;
        List<GridIterator> iterators = new LinkedList<GridIterator>();
        List<GridIterator> parallelIterators = new ArrayList<GridIterator>(regions.length);
        float[] weights = new float[regions.length];
        int index = 0;
        for (Region region : regions) {
            if (null == region) {
                continue; // null regions are skipped
            }

            int size = ModelHelper.getItemWidthInUnits(region, this.screenSize);
            weights[index] = (float) size / ModelHelper.MAX_WIDTH_IN_UNITS;
            index++;
            // A region wider than what is left closes the current group: a group of one is added
            // as is, a larger group becomes a ParallelGridIterator. With 12 units, widths 6, 6 and
            // 8 give a parallel pair and then the 8 alone; an empty group adds nothing.
            if (remains < size) {
                // we should create parallel nodes
                int sizeArray = parallelIterators.size();
                if (sizeArray == 1) {
                    iterators.add(parallelIterators.get(0));
                } else if (sizeArray > 1) {
                    float[] ptWeights = new float[sizeArray];
                    System.arraycopy(weights, index - sizeArray, ptWeights, 0, sizeArray);
                    GridIterator subNode = new ParallelGridIterator(this.screenSize,
                                                new LinkedList<GridIterator>(parallelIterators),
                                                ptWeights);
                    iterators.add(subNode);
                }
                // The parallel node got a copy of this list, so clearing it here leaves that
                // node's children intact.
                parallelIterators.clear();
                remains = ModelHelper.MAX_WIDTH_IN_UNITS;
            }

            parallelIterators.add(this.initRegionIterator(region));
            // remains can go negative for a region wider than the full width, which forces the
            // next region into a new group.
            remains -= size;
        }

        // Flushes the last open group, whose weights are the trailing entries of weights because
        // index now equals the count of non-null regions.
        if (parallelIterators.size() == 1) {
            iterators.add(parallelIterators.get(0));
        } else if (parallelIterators.size() > 1) {
            float[] ptWeights = new float[parallelIterators.size()];
            System.arraycopy(weights, index - parallelIterators.size(), ptWeights, 0, parallelIterators.size());
            GridIterator subNode = new ParallelGridIterator(this.screenSize,
                                        new LinkedList<GridIterator>(parallelIterators),
                                        ptWeights);
            iterators.add(subNode);
        }

        // A lone result is returned unwrapped; zero or several results go into a
        // SequenceGridIterator, so a group with only nulls yields an empty sequence, not null.
        if (iterators.size() == 1) {
            iReturn = iterators.get(0);
        } else {
            iReturn = new SequenceGridIterator(this.screenSize, iterators);
        }
        return iReturn;
    }
    /**
     * Factory method of grid iterator for the region.
     * @param region region.
     * @return region's grid iterator.
     */
    private GridIterator initRegionIterator(final Region region) {
        return GridHelper.makeGrid(region, this.screenSize, this.cellFactory, false);
    }

    /**
     * Get page grid unit bottom.
     * @return page grid unit bottom.
     */
    @Override
    public final int getBottom() {
        return this.mainIterator.getBottom();
    }

    @Override
    public final boolean hasNext() {
        // The main iterator is initialized once, with this page's position, width and id,
        // whichever of hasNext or next runs first.
        if (!this.mainIterator.isInitialized()) {
            this.mainIterator.init(this.left, this.top, this.width, this.id);
        }
        return this.mainIterator.hasNext();
    }

    @Override
    public final SectionLayoutView.CellInfo next() {
        // next verifies this iterator's own initialization before passing its position down.
        this.checkInitialized();

        if (!this.mainIterator.isInitialized()) {
            this.mainIterator.init(this.left, this.top, this.width, this.id);
        }

        return this.mainIterator.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("remove is not supported");
    }
}
