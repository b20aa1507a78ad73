package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.Column;
import com.evrerel.flagship.features.sections.model.Feature;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.PopupItem;
import com.evrerel.flagship.features.sections.model.ScreenSize;
import com.evrerel.flagship.features.sections.model.StoryList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Lays out a column's items left to right in rows of 12 grid units, starting a new row when an
 * item does not fit. StoryList and Column items are handed to child iterators. Bottom borders of
 * Feature items are queued and emitted once the row ends.
 */
public class ColumnItemIterator extends BaseGridIterator {
	private final ListIterator<Item> iterator;

	private final GridCellFactory cellFactory;

	private int rowBottom;
	// Position within the current row, in grid units, and the number of rows started.
	private int rowLeftIdx = 0;
	private int rowCount = 0;
	private int bottom;
	// array that gives the left positions in pixels of the current row.
	private int[] gridBorders;
	// The currently iterated child
	private GridIterator currentColumnIterator;
    /**
     * Package-private so GridHelper and a parent column can set it before iteration. When true,
     * the last item of the column gets no bottom border.
     */
    boolean ignoreLastBorder = false;
    /**
     * Borders waiting for the current row to end. newRow discards them, so they must be drained
     * before the row ends.
     */
    private LinkedList<GridIterator> borderBottomIteratorList = new LinkedList<GridIterator>();
    private Iterator<GridIterator> borderBottomIteratorListIterator;

	/**
	 * Constructor.
	 * 
	 * @param screenSize
	 *            The current screen size.
	 * @param cellFactory
	 *            The cell factory.
	 * @param column
	 *            The column whose items are iterated.
	 */
	public ColumnItemIterator(ScreenSize screenSize, GridCellFactory cellFactory, Column column) {
		super(screenSize);
		this.cellFactory = cellFactory;
		List<Item> items = column.getItems();
		List<Item> filteredItems = new ArrayList<Item>(items.size());
		for (Item item : items) {
            // Only non-popup Features and Columns with a positive width are kept, so next() never
            // sees a zero-width item.
            if (((item instanceof Feature && !(item instanceof PopupItem)) || item instanceof Column) && getItemWidthInUnits(item) > 0) {
				filteredItems.add(item);
			}
		}
		iterator = filteredItems.listIterator();
	}

	protected int getItemWidthInUnits(Item item) {
		return ModelHelper.getItemWidthInUnits(item, screenSize);
	}
	
	/**
	 * Needs rowLeftIdx + widthInUnits <= 12. With rowLeftIdx 4 and width 4, the result is
	 * gridBorders[8] - gridBorders[4].
	 */
	private int getSegmentWidth(int rowLeftIdx, int widthInUnits) {
		// Pixel width of a segment of the 12 unit grid.
		return gridBorders[rowLeftIdx + widthInUnits] - gridBorders[rowLeftIdx];
	}

    /**
     * The next row starts below the tallest cell of the finished row. After init, rowCount is 1.
     */
    private void newRow() {
        rowLeftIdx = 0;
        rowCount++;
        bottom = rowBottom;
        borderBottomIteratorList.clear();
        borderBottomIteratorListIterator = null;
    }
	
	@Override
	public final int getBottom() {
		checkInitialized();
		return bottom;
	}

	/**
	 * Determines if there is additional rows that can be navigated of if this is the last row.
	 * 
	 * @return Whether an additional row exists for iteration or not.
	 */
	@Override
	public boolean hasNext() {
		// While a child (story list, nested column or queued border) is active, it alone decides.
		// Children are dropped as soon as they run out.
		if (currentColumnIterator != null)
			return currentColumnIterator.hasNext();
		else
			return iterator.hasNext();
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
		// Seeding rowBottom with rowTop makes the first newRow place bottom at rowTop.
		rowBottom = rowTop;
		gridBorders = ModelHelper.getGridBorders(rowWidth);
        newRow();
	}

	@Override
	public SectionLayoutView.CellInfo next() {
		checkInitialized();
		SectionLayoutView.CellInfo cellInfo = null;
		if (currentColumnIterator == null) {
			Item nextItem = iterator.next();
			// Width of the item in grid units.
			int itemWidthInUnits = getItemWidthInUnits(nextItem);

			// Is it too big for the space left in this row?
			if (ModelHelper.MAX_WIDTH_IN_UNITS - rowLeftIdx - itemWidthInUnits < 0) {
                newRow();
			}
			
			// Replace the current child iterator with a new one ...
			if (nextItem instanceof StoryList) {
				// ... StoryListIterator.
				currentColumnIterator = new StoryListIterator(screenSize, (StoryList) nextItem, cellFactory);
				// Child ids combine this id, the starting unit and the row number, for example id
				// + "/4/2" for unit 4 in row 2.
				currentColumnIterator.init(left + gridBorders[rowLeftIdx], bottom, getSegmentWidth(rowLeftIdx, itemWidthInUnits), id + "/" + rowLeftIdx + "/" + rowCount);
				cellInfo = currentColumnIterator.next();
				// Drop the child iterator once it is exhausted.
				if (!currentColumnIterator.hasNext()) {
					currentColumnIterator = null;
				}
			} else if (nextItem instanceof Feature) {
				// Request the actual cell from the GridCellFactory.
				cellInfo = cellFactory.createCell(nextItem, left + gridBorders[rowLeftIdx], bottom, getSegmentWidth(rowLeftIdx, itemWidthInUnits), id + "/" + rowLeftIdx + "/" + rowCount);
                
                BottomBorderIterator bborderIterator;
                // The border is skipped only for the column's last item, and only when
                // ignoreLastBorder is set.
                if (iterator.hasNext() || !ignoreLastBorder) {
                    bborderIterator = new BottomBorderIterator(screenSize, nextItem, cellFactory);
                    // Only border iterators that produce a cell are queued. Each is placed
                    // directly under the cell just created.
                    if (bborderIterator.hasNext()) {
                        bborderIterator.init(cellInfo.left, cellInfo.bottom, cellInfo.getWidth(), id + "/" + rowLeftIdx + "/" + rowCount);
                        borderBottomIteratorList.add(bborderIterator);
                    }
                }
			} else if (nextItem instanceof Column) {
				// ... nested ColumnItemIterator.
				ColumnItemIterator columnItemIterator = new ColumnItemIterator(screenSize, cellFactory, (Column) nextItem);
                // A nested column inherits ignoreLastBorder only when it is the last item here.
                columnItemIterator.ignoreLastBorder = iterator.hasNext() ? false : ignoreLastBorder;
                currentColumnIterator = columnItemIterator;
				currentColumnIterator.init(left + gridBorders[rowLeftIdx], bottom, getSegmentWidth(rowLeftIdx, itemWidthInUnits), id + "/" + rowLeftIdx + "/" + rowCount);
				cellInfo = currentColumnIterator.next();
				// Drop the child iterator once it is exhausted.
				if (!currentColumnIterator.hasNext()) {
					currentColumnIterator = null;
				}
			}

			// Advance the row.
			rowLeftIdx += itemWidthInUnits;
		} else {
			cellInfo = currentColumnIterator.next();
			// Drop the child iterator once it is exhausted.
			if (!currentColumnIterator.hasNext()) {
				currentColumnIterator = null;
			}
		}

		// rowBottom tracks the tallest cell in the row, whatever depth it came from.
		if (cellInfo != null && cellInfo.bottom > rowBottom) {
			rowBottom = cellInfo.bottom;
		}
        
        // Once the row ends, because it reaches 12 units, the items run out or the next item does
        // not fit, and no child is active, queued borders become the current child one per call.
        // A ColumnSingleItemIterator always enters this branch.
        boolean rowEnds = !iterator.hasNext();
        if (!rowEnds) {
            rowEnds = ModelHelper.MAX_WIDTH_IN_UNITS - rowLeftIdx - getItemWidthInUnits(iterator.next()) < 0;
            iterator.previous();
        }
        if ((rowEnds && currentColumnIterator == null && !borderBottomIteratorList.isEmpty()) || this instanceof ColumnSingleItemIterator) {
            if (borderBottomIteratorListIterator == null) {
                borderBottomIteratorListIterator = borderBottomIteratorList.iterator();
            }
            if (borderBottomIteratorListIterator.hasNext()) {
                currentColumnIterator = borderBottomIteratorListIterator.next();
            }
        }
        // A row ends when it is full or the items run out, but never while a child or border is
        // still active.
        if (currentColumnIterator == null && (rowLeftIdx == ModelHelper.MAX_WIDTH_IN_UNITS || !iterator.hasNext())) {
            newRow();
        }
        
		return cellInfo;
	}

	/**
	 * Required by {@link Iterator}. Not supported.
	 * 
	 * @throws UnsupportedOperationException
	 */
	@Override
	public void remove() {
		throw new UnsupportedOperationException("remove is not supported");
	}

}
