/*
 * Lays out a RecyclerView's cells at the absolute rectangles held in the adapter's cell list,
 * scrolling vertically by one offset added to every cell top. Each non-pre-layout pass and each
 * scroll runs fill, which picks an anchor (a pending scroll target, restored state, or the first
 * visible child), realigns the offset to the anchored cell id, clamps it, scraps every attached
 * view and re-adds only cells whose rectangles meet the visible window. When a measured view's
 * height differs from its cell, later cells in the list are shifted by the difference. Saved state
 * carries the offset and anchor cell id across recreation.
 */
package com.evrerel.flagship.features.pagebuilder;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evrerel.flagship.features.pagebuilder.holders.StyleHolder;

import java.util.List;

final class SectionLayoutManager extends RecyclerView.LayoutManager {

  /**
   * Vertical shift added to grid coordinates to get screen coordinates; correctOffset resets it to
   * 0 whenever the topmost cell would otherwise start below the view top.
   */
  private int offset = 0;

  /**
   * Anchor for a layout pass: adapter position, on-screen top of that view, and an optional cell
   * id that getOffsetByIdCell uses to realign the offset.
   */
  static final class ViewInfo {
    int pos = 0;
    int top = 0;
    String idCell;
    @Override
    public final String toString() {
      return "ViewInfo (pos: " + pos + ", top: " + top + ", " + idCell + ")";
    }
  }

  private ViewInfo viewInfo = null;

  private final RecyclerView recyclerView;
  private final SectionLayoutView.Adapter adapter;
  private SectionLayoutView.CellInfo mPendingCellInfo;
  private int mPendingPosition;

  public SectionLayoutManager(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    this.adapter = (SectionLayoutView.Adapter) recyclerView.getAdapter();
  }

  /**
   * Edges are inclusive, so a cell that only touches the window edge counts as intersecting and is
   * laid out.
   */
  private static boolean intersects(Rect rect1, Rect rect2) {
    if (rect1.left > rect2.right) {
      return false;
    }
    if (rect1.right < rect2.left) {
      return false;
    }
    if (rect1.top > rect2.bottom) {
      return false;
    }
    if (rect1.bottom < rect2.top) {
      return false;
    }
    return true;
  }

  /**
   * The bottom comes from the measured height, not the rect, so a view that grew or shrank in
   * measurement is placed at its new size; the offset turns the grid top into a screen top.
   */
  private void layoutDecorated(View view, int offset, Rect rect) {
    layoutDecorated(view, rect.left, rect.top + offset,
        rect.right, rect.top + offset + view.getMeasuredHeight());
  }

  /**
   * Only height is compared; widths are always measured EXACTLY at the cell width.
   */
  private static boolean viewSizeHasChanged(Rect rect, View view) {
    return view.getMeasuredHeight() != rect.height();
  }

  /**
   * The resized cell keeps its top and gets bottom = top + newHeight; every later entry, whatever
   * its column, moves by the difference. Example: old 200, new 260 gives shift 60, so a later cell
   * at 400..600 becomes 460..660.
   */
  private static void shiftGrid(List<SectionLayoutView.CellInfo> list, int pos, int oldHeight, int newHeight) {
    final int shift = newHeight - oldHeight;
    for (int i = pos; i < list.size(); i++) {
      final SectionLayoutView.CellInfo oldValue = list.get(i);
      final SectionLayoutView.CellInfo newValue = new SectionLayoutView.CellInfo(
          oldValue.id, oldValue.type, oldValue.data,
          oldValue.left,
          (pos == i) ? oldValue.top : oldValue.top + shift,
          oldValue.right,
          (pos == i) ? oldValue.top + newHeight : oldValue.bottom + shift
      );
      list.set(i, newValue);
    }
  }

  /**
   * Shrinks the spec size by the insets for AT_MOST and EXACTLY; UNSPECIFIED has no size to shrink
   * and is returned as is. Example: EXACTLY 400 with insets 8 and 8 gives EXACTLY 384.
   */
  private static int updateSpecWithExtra(int spec, int startInset, int endInset) {
    if ((startInset == 0) && (endInset == 0)) {
      return spec;
    }
    final int mode = View.MeasureSpec.getMode(spec);
    if ((mode != View.MeasureSpec.AT_MOST) && (mode != View.MeasureSpec.EXACTLY)) {
      return spec;
    }
    return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(spec) - startInset - endInset, mode);
  }

  /**
   * Subtracts both layout margins and item decoration insets from the specs so the child measures
   * to fit inside its cell rectangle.
   */
  private void measureChildWithDecorationsAndMargin(View child, int widthSpec, int heightSpec) {
    final Rect decorInsets = new Rect();
    calculateItemDecorationsForChild(child, decorInsets);
    final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
    final int insetWidthSpec = updateSpecWithExtra(widthSpec, lp.leftMargin + decorInsets.left, lp.rightMargin + decorInsets.right);
    final int insetHeightSpec = updateSpecWithExtra(heightSpec, lp.topMargin + decorInsets.top, lp.bottomMargin + decorInsets.bottom);
    child.measure(insetWidthSpec, insetHeightSpec);
  }

  @Override
  public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
  }

  @Override
  public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    if (state.isPreLayout()) {
      // Just layout previously layed out childs
      return;
    }
    fill(recycler, false);
  }

  @Override
  public final boolean canScrollHorizontally() {
    return false;
  }

  @Override
  public final boolean canScrollVertically() {
    // With no items there is nothing to scroll, so RecyclerView sends no scroll events.
    return getItemCount() > 0;
  }

  @Override
  public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
    // The returned dy is the amount actually consumed; fill then reapplies correctOffset, which
    // may clamp further.
    if (getChildCount() == 0) {
      // Do nothing
      dy = 0;
    } else if (dy >= 0) {
      int min;
      int max;
      // Scrolling Down...
      View lastView = null;
      // The lowest child by bottom edge is the one that limits downward scrolling.
      for (int i = 0; i < getChildCount(); i++) {
        final View child = getChildAt(i);
        if ((lastView == null) || (lastView.getBottom() < child.getBottom())) {
          lastView = child;
        }
      }
      boolean hasBottomView = false;
      for (int i = 0; i < getChildCount(); i++) {
        if (getPosition(getChildAt(i)) == (getItemCount() - 1)) {
          hasBottomView = true;
          break;
        }
      }
      // Scrolling down is clamped only once the last adapter item is attached; dy is capped so its
      // bottom plus margin stops at the bottom padding. Example: bottom 1100, height 1000, padding
      // 0 allow at most 100, so dy 150 becomes 100.
      if (hasBottomView) {
        ViewGroup.MarginLayoutParams params;
        if (lastView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
          params = (ViewGroup.MarginLayoutParams) lastView.getLayoutParams();
        } else {
          params = null;
        }
        final int bottomMargin = params == null ? 0 : params.bottomMargin;
        min = getDecoratedBottom(lastView) + bottomMargin;
        max = getHeight() - getPaddingBottom();
        dy = Math.max(0, Math.min(min - max, dy));
      }
    } else {
      // Scrolling Up...
      View firstView = null;
      for (int i = 0; i < getChildCount(); i++) {
        final View child = getChildAt(i);
        if ((firstView == null) || (firstView.getTop() > child.getTop())) {
          firstView = child;
        }
      }
      if (firstView != null) {
        final int top = 0;
        boolean hasTopView = false;
        for (int i = 0; i < getChildCount(); i++) {
          if (getPosition(getChildAt(i)) == 0) {
            hasTopView = true;
            break;
          }
        }
        // Scrolling up is clamped only once position 0 is attached, so the top-most child stops at
        // 0. Example: its top at -40 and dy -100 give dy -40.
        if (hasTopView) {
          dy = Math.max(getDecoratedTopWithMargin(firstView) - top, dy);
        }
      } else {
        dy = 0;
      }
    }
    if (dy != 0) {
      offsetChildrenVertical(-dy);
      // Children are shifted right away and the offset is kept in step, so the fill below computes
      // the same positions.
      offset -= dy;
    }
    fill(recycler, true);
    return dy;
  }

  @Override
  public final boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
    // Returning true tells RecyclerView the focus request is handled, so focusing a child does not
    // scroll the list.
    return true;
  }

  /**
   * Anchor priority: a pending scrollToPosition target, then restored state, then the first child
   * overlapping the area inside the padding, then the top with offset 0. Pending data and restored
   * state are each consumed once.
   */
  private ViewInfo getViewInfo() {
    if (viewInfo == null) {
      viewInfo = new ViewInfo();
    }
    final ViewInfo viewInfo = this.viewInfo;
    if ((mPendingPosition >= 0) && (mPendingCellInfo != null)) {
      viewInfo.pos = mPendingPosition;
      viewInfo.top = 0;
      // Offset is set so the target cell's grid top lands at screen 0.
      offset = -mPendingCellInfo.top;
      mPendingPosition = -1;
      mPendingCellInfo = null;
    } else {
      final int paddingTop = getPaddingTop();
      int bottom = getHeight();
      final int paddingBottom = getPaddingBottom();
      View v = null;
      for (int i = 0; i < getChildCount(); i++) {
        v = getChildAt(i);
        final int top = getDecoratedTop(v);
        bottom = getDecoratedBottom(v);
        if ((bottom > paddingTop) && (top < (getHeight() - paddingBottom))) {
          break;
        }
        v = null;
      }
      final SectionLayoutView.CellInfo cellInfo = getCellInfo(v);
      if (savedState != null) {
        viewInfo.pos = savedState.pos;
        viewInfo.top = savedState.top;
        offset = savedState.offset;
        viewInfo.idCell = savedState.id;
      } else {
        if (v != null) {
          viewInfo.pos = getPosition(v);
          viewInfo.top = getDecoratedTopWithMargin(v);
        } else {
          viewInfo.pos = 0;
          viewInfo.top = 0;
          offset = 0;
        }
      }
      savedState = null;
    }
    return viewInfo;
  }

  private SectionLayoutView.CellInfo getCellInfo(View v) {
    if (v == null) {
      return null;
    }
    final SectionLayoutView.VH vh = (SectionLayoutView.VH) recyclerView.getChildViewHolder(v);
    return vh.cellInfo;
  }

  /**
   * Returns the first child, in child order, whose decorated top lies inside the padded area;
   * style cells are skipped so they are never saved as the anchor.
   */
  private View findFirstFullVisibleAnchorView() {
    final int top = getPaddingTop();
    final int bottom = getHeight() - getPaddingBottom();
    View ret = null;
    for (int i = 0; i < getChildCount(); i++) {
      final View child = getChildAt(i);
      final int childTop = getDecoratedTop(child);
      if ((childTop >= top) && (childTop <= bottom) && !(recyclerView.getChildViewHolder(child) instanceof StyleHolder)) {
        ret = child;
        break;
      }
    }
    return ret;
  }

  private void fill(RecyclerView.Recycler recycler, boolean scrolling) {
    if (scrolling) {
      // Running item animations are ended before every view is scrapped and laid out again at the
      // new offset.
      for (int i = 0; i < getChildCount(); i++) {
        endAnimation(getChildAt(i));
      }
    }
    final ViewInfo viewInfo = getViewInfo();
    // The id is used once and cleared, so later fills keep the offset as scrolled.
    offset = getOffsetByIdCell(offset, viewInfo.idCell, viewInfo.top);
    viewInfo.idCell = null;
    offset = correctOffset(offset);
    detachAndScrapAttachedViews(recycler);
    fillLayoutMap(recycler);
  }

  /**
   * Picks the offset that puts the cell with this id at the given screen top. Example: saved top
   * 120 and cell top 500 give offset -380, and the cell draws at 500 - 380 = 120. A null or empty
   * id, or an id not in the list, keeps the offset.
   */
  private int getOffsetByIdCell(int offset, String idCell, int top) {
    if (TextUtils.isEmpty(idCell)) {
      return offset;
    }
    final List<SectionLayoutView.CellInfo> cellList = adapter.getAllItems();
    if ((cellList != null) && (cellList.size() > 0)) {
      for (SectionLayoutView.CellInfo cell : cellList) {
        if (idCell.equals(cell.id)) {
          if ((top - offset) == cell.top) {
            return offset;
          }
          return top - cell.top;
        }
      }
    }
    return offset;
  }

  /**
   * Pulls the content bottom down to the viewport bottom, then pins the top at 0. The top rule
   * wins, so content shorter than the view sits at offset 0. Example: bottom 800, getHeight() 1000,
   * offset -300 gives 200, then 0.
   */
  private int correctOffset(int offset) {
    final List<SectionLayoutView.CellInfo> cellList = adapter.getAllItems();
    if ((cellList != null) && (cellList.size() > 0)) {
      int bottom = cellList.get(0).bottom;
      int top = cellList.get(0).top;
      for (SectionLayoutView.CellInfo cell : cellList) {
        bottom = Math.max(cell.bottom, bottom);
        top = Math.min(cell.top, top);
      }
      if (bottom + offset < getHeight()) {
        offset = getHeight() - bottom;
      }
      if (top + offset > 0) {
        offset = 0;
      }
    }
    return offset;
  }

  /**
   * The visible window in grid coordinates is [-offset, getHeight() - offset]. shiftGrid rewrites
   * entries not yet visited, so a resized cell moves the following cells within this same pass.
   */
  private void fillLayoutMap(RecyclerView.Recycler recycler) {
    // Padding is not applied here, so the window spans the full view height.
    final int paddingTop = 0;
    final int paddingBottom = 0;
    int top = paddingTop - offset;
    int bottom = getHeight() - paddingBottom - offset;
    final Rect outer = new Rect(0, top, getWidth(), bottom);
    final List<SectionLayoutView.CellInfo> cellList = adapter.getAllItems();
    final Rect rect = new Rect();
    for (int i = 0; i < cellList.size(); i++) {
      final SectionLayoutView.CellInfo cellInfo = cellList.get(i);
      rect.left = cellInfo.left;
      rect.top = cellInfo.top;
      rect.right = cellInfo.right;
      rect.bottom = cellInfo.bottom;
      if (intersects(rect, outer)) {
        final View view = recycler.getViewForPosition(i);
        addView(view, -1);
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(cellInfo.getWidth(), View.MeasureSpec.EXACTLY);
        final int heightMeasureSpec;
        // Dynamic containers are measured with an unspecified height so they can report their own
        // height, which the resize check below then feeds back into the grid.
        if (view instanceof DynamicContainer) {
          heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        } else {
          heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(cellInfo.getHeight(), View.MeasureSpec.EXACTLY);
        }
        measureChildWithDecorationsAndMargin(view, widthMeasureSpec, heightMeasureSpec);
        layoutDecorated(view, offset, rect);
        if (viewSizeHasChanged(rect, view)) {
          shiftGrid(cellList, i, rect.height(), view.getMeasuredHeight());
        }
      }
    }
  }

  /**
   * Top of the view including its top margin, so restoring this value puts the margin, not the
   * content, at the saved spot.
   */
  private int getDecoratedTopWithMargin(View v) {
    ViewGroup.MarginLayoutParams params;
    if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
      params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
    } else {
      params = null;
    }
    final int top = getDecoratedTop(v);
    final int topMargin = params == null ? 0 : params.topMargin;
    return top - topMargin;
  }

  /**
   * The fields are written and read in the same order (top, pos, offset, id); changing one side
   * without the other corrupts restored state.
   */
  public static final class SavedState implements Parcelable {
    final int top;
    final int pos;
    final int offset;
    final String id;

    public SavedState(int top, int pos, int offset, String id) {
      this.top = top;
      this.pos = pos;
      this.offset = offset;
      this.id = id;
    }

    @Override
    public final int describeContents() {
      return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(top);
      dest.writeInt(pos);
      dest.writeInt(offset);
      dest.writeString(id);
    }

    public final static Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

      @Override
      public SavedState createFromParcel(Parcel source) {
        final int top = source.readInt();
        final int pos = source.readInt();
        final int offset = source.readInt();
        final String id = source.readString();
        return new SavedState(top, pos, offset, id);
      }

      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };
  }

  /**
   * Set by onRestoreInstanceState and cleared by the next getViewInfo once used.
   */
  SavedState savedState = null;

  @Override
  public final void onRestoreInstanceState(Parcelable state) {
    if (state instanceof SavedState) {
      savedState = (SavedState) state;
    }
  }

  @Override
  public final Parcelable onSaveInstanceState() {
    return createSavedState();
  }

  final SavedState createSavedState() {
    final View anchor = findFirstFullVisibleAnchorView();
    if (anchor != null) {
      final SectionLayoutView.CellInfo cellInfo = getCellInfo(anchor);
      final ViewInfo viewInfo = this.viewInfo;
      viewInfo.pos = getPosition(anchor);
      viewInfo.top = getDecoratedTopWithMargin(anchor);
      final String id = cellInfo != null ? cellInfo.id : null;
      // A missing id is saved as an empty string, which getOffsetByIdCell treats as no id.
      return new SavedState(viewInfo.top, viewInfo.pos, offset, id != null ? id : "");
    } else {
      // With no anchor only the offset survives.
      return new SavedState(0, 0, offset, "");
    }
  }

  @Override
  public final void scrollToPosition(int position) {
    final SectionLayoutAdapter adapter = (SectionLayoutAdapter) recyclerView.getAdapter();
    // Do not scroll to last position
    if ((position >= 0) && (position < adapter.items.size() - 1)) {
      mPendingCellInfo = adapter.items.get(position);
    } else {
      mPendingCellInfo = null;
    }
    mPendingPosition = position;
    // The jump happens in the next layout pass, where getViewInfo reads the pending cell.
    requestLayout();
  }

}
