/*
 * Runs several grid iterators as side-by-side columns, splitting the given width by weight and
 * emitting cells top-down across them. Each hasNext and next call picks the initialized child with
 * more cells whose bottom is smallest, so columns advance together; init must run before next.
 * Null children and their weights are dropped at construction.
 */
package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.ScreenSize;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

class ParallelGridIterator extends BaseGridIterator {
    /**
     * Non-null children in layout order; weights[i] belongs to iterators.get(i) and scales the
     * width each child receives.
     */
    final List<GridIterator> iterators;
    final float[] weights;
    /**
     * Index of the child supplying the next cell; it keeps its old value when no child qualifies.
     */
    private int currIdx;

    public ParallelGridIterator(final ScreenSize screenSize, final List<GridIterator> iterators,
            final float[] weights) {
        super(screenSize);
        // Extra weights are allowed, but a negative weight is rejected. The array is kept, not
        // copied, unless null children are dropped.
        if (weights.length < iterators.size()) {
            throw new IllegalArgumentException("weight must be specified for all iterators");
        }
        int size = iterators.size();
        for (int i = 0; i < size; i++) {
            if (weights[i] < 0) {
                throw new IllegalArgumentException("weight[" + i + "] is les then 0 (" + weights[i] + ")");
            }
        }
        this.iterators = new ArrayList<GridIterator>(iterators.size());
        // Null children are dropped, together with their weights.
        float[] keptWeights = new float[size];
        int i = 0;
        for (GridIterator iterator : iterators) {
            if (iterator != null) {
                keptWeights[this.iterators.size()] = weights[i];
                this.iterators.add(iterator);
            }
            i++;
        }
        this.weights = this.iterators.size() == size ? weights : keptWeights;
        this.currIdx = 0;
    }

    private int moveIndex(final int srcIdx) {
        if (this.iterators.isEmpty()) {
            return srcIdx;
        }
        // The strict comparison keeps the earliest child on ties: bottoms 30, 10 and 10 pick index
        // 1.
        int idxResult = srcIdx;
        int idx = 0;
        int minBottom = Integer.MAX_VALUE;
        for (GridIterator it : this.iterators) {
            if (it.hasNext() && it.isInitialized()) {
                if (it.getBottom() < minBottom) {
                    minBottom = it.getBottom();
                    idxResult = idx;
                }
            }
            idx++;
        }

        return idxResult;
    }

    @Override
    public int getBottom() {
        // While any child has more cells this is the smallest of their bottoms; once all are done
        // it is the largest, the tallest column's bottom. With no children it is
        // Integer.MIN_VALUE.
        int bottom = Integer.MAX_VALUE;
        int maxBottom = Integer.MIN_VALUE;
        boolean hasNext = false;
        for (GridIterator iterator : this.iterators) {
            if (iterator.hasNext()) {
                hasNext = true;
                bottom = Math.min(bottom, iterator.getBottom());
            } else {
                maxBottom = Math.max(maxBottom, iterator.getBottom());
            }
        }
        return hasNext ? bottom : maxBottom;
    }

    @Override
    public boolean hasNext() {
        this.currIdx = this.moveIndex(this.currIdx);
        // With no children, index 0 is out of range, so this returns false.
        return this.currIdx >= 0 && this.currIdx < this.iterators.size() &&
                this.iterators.get(this.currIdx).hasNext();
    }

    @Override
    public void init(final int x, final int y, final int width, String id) {
        super.init(x, y, width, id);
        // initChildren is the hook subclasses override to change the layout while keeping the base
        // init.
        this.initChildren(x, y, width);
    }

    protected void initChildren(final int x, final int y, final int width) {
        int left = x;
        int size = this.iterators.size();
        for (int i = 0; i < size; i++) {
            GridIterator iterator = this.iterators.get(i);
            // Widths are rounded per child, so their sum may differ from width; width 100 with
            // weights 0.5 and 0.5 gives 50 at x and 50 at x + 50.
            int childWidth = Math.round(width * this.weights[i]);
            iterator.init(left, y, childWidth, this.id + "/" + i);
            left += childWidth;
        }
    }

    @Override
    public SectionLayoutView.CellInfo next() {
        this.checkInitialized();
        this.currIdx = this.moveIndex(this.currIdx);
        // Reached only when there are no children, since moveIndex otherwise keeps the index in
        // range.
        if (this.currIdx < 0 || this.currIdx >= this.iterators.size()) {
            throw new NoSuchElementException("");
        }
        return this.iterators.get(this.currIdx).next();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("deletion is not supported");
    }
}
