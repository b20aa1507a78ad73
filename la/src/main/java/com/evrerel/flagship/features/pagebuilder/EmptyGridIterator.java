package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.ScreenSize;

import java.util.NoSuchElementException;

/**
 * An EmptyGridIterator is what its name suggests: it yields no cells.
 */
public final class EmptyGridIterator extends BaseGridIterator {
	/**
	 * Constructor. Really, all this need do is call its super class.
	 * 
	 * @param screenSize The current screen size.
	 */
	protected EmptyGridIterator(final ScreenSize screenSize) {
		super(screenSize);
	}

	@Override
	public final int getBottom() {
		// Zero height: whatever follows starts where this iterator began.
		return getTop();
	}


	/**
	 * Determines if there is additional rows that can be navigated of if this is the last row.
	 * 
	 * @return false
	 */
	@Override
	public final boolean hasNext() {
		return false;
	}

	/**
	 * Init method that should be called before first use to set up the iterator with the required parameters.
	 * 
	 * @param left Left edge of the column.
	 * @param top Top of the column.
	 * @param width The width of the column.
	 * @param baseId The base id of the column.
	 */
	@Override
	public final void init(int left, int top, int width, String baseId) {
		// Delegates to super so getTop, and therefore getBottom, report the given top.
		super.init(left, top, width, baseId);
	}

	/**
	 * Throws a {@link NoSuchElementException}.
	 * 
	 * @throws NoSuchElementException
	 */
	@Override
	public final SectionLayoutView.CellInfo next() {
		// Callers must check hasNext, which is always false here.
		throw new NoSuchElementException("iterator has reached the end of the sequence");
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
	
}
