package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.BorderStyle;
import com.evrerel.flagship.features.sections.model.Chain;
import com.evrerel.flagship.features.sections.model.ScreenSize;

import java.util.ArrayList;
import java.util.List;

/**
 * A ChainIterator is specialized for {@link Chain} Items.
 * It lays out the items of the chain, followed by an optional bottom border
 * when the chain has a bottom border style.
 */
public final class ChainIterator extends BaseGridIterator {
    /**
     * All Iterator calls go to this delegate. It is rebuilt when ignoreLastBorder changes, so do
     * not cache it elsewhere.
     */
    private GridIterator chainIterator;
    private final GridCellFactory cellFactory;
    private final Chain chain;
    private boolean ignoreLastBorder = false;

    protected ChainIterator(final ScreenSize screenSize, GridCellFactory cellFactory, Chain chain) {
        super(screenSize);
        this.cellFactory = cellFactory;
        this.chain = chain;
        createMainIterator(screenSize, cellFactory, chain);
    }

    private void createMainIterator(ScreenSize screenSize, GridCellFactory cellFactory, Chain chain) {
        final List<GridIterator> iteratorList = new ArrayList<GridIterator>(3);

        // A null style and BORDER_BOTTOM_STYLE_NONE both mean the chain draws no bottom border.
        boolean chainHasBottomBorder = (chain.getBorderBottomStyle() != null)
                && (chain.getBorderBottomStyle() != BorderStyle.BORDER_BOTTOM_STYLE_NONE);

        // The grid leaves out its own last border when the chain draws one below it, or when the
        // caller asked for no last border.
        iteratorList.add(GridHelper.makeGrid(chain, screenSize, cellFactory, chainHasBottomBorder || ignoreLastBorder));

        if (chainHasBottomBorder) {
            if (!ignoreLastBorder)
                iteratorList.add(new BottomBorderIterator(screenSize, chain, cellFactory));
        }

        // A lone grid is used directly instead of a one-element SequenceGridIterator.
        chainIterator = iteratorList.size() == 1 ? iteratorList.get(0) : new SequenceGridIterator(screenSize, iteratorList);
    }

    @Override
    public final int getBottom() {
        return chainIterator.getBottom();
    }

    /**
     * Determines if there is additional rows that can be navigated of if this is the last row.
     * 
     * @return Whether an additional row exists for iteration or not.
     */
    @Override
    public final boolean hasNext() {
        return chainIterator.hasNext();
    }

    /**
     * Init method that should be called before first use to set up the iterator with the required parameters.
     * 
     * @param rowLeft Left edge of the row.
     * @param rowTop Top of the current row.
     * @param rowWidth The pixel width of the current row.
     * @param baseId Base id of the produced cells.
     */
    @Override
    public final void init(int rowLeft, int rowTop, int rowWidth, String baseId) {
        super.init(rowLeft, rowTop, rowWidth, baseId);
        // The delegate receives this iterator's id field, not baseId.
        chainIterator.init(rowLeft, rowTop, rowWidth, id);
    }

    /**
     * Returns the next cell of the chain.
     * 
     * @return An information object describing the next cell.
     * @throws NoSuchElementException
     */
    @Override
    public final SectionLayoutView.CellInfo next() {
        return chainIterator.next();
    }

    /**
     * Required by {@link Iterator}. Not supported.
     * 
     * @throws UnsupportedOperationException
     */
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
	
	/**
	 * Rebuilds the delegate, and the new one has not been given init, so call this before init.
	 * Calls after the first do nothing.
	 */
	public final void setIgnoreLastBorder() {
		if (true != ignoreLastBorder) {
			ignoreLastBorder = true;
			createMainIterator(screenSize, cellFactory, chain);
		}
	}
}
