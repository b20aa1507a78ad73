/*
 * Chains several grid iterators into one vertical sequence, returning every cell of one child
 * before moving to the next. Null children are dropped at construction. Each child is initialized
 * lazily when first reached, with the shared left and width, starting at the greatest bottom
 * produced so far, and with an id made of this iterator's id plus the child's index. init must run
 * before next, and children that yield no cells are skipped.
 */
package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.ScreenSize;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

final class SequenceGridIterator extends BaseGridIterator {

  private final List<GridIterator> sequence;

  private int currIdx;

  private int bottom;

  public SequenceGridIterator(ScreenSize screenSize, List<GridIterator> sequence) {
    super(screenSize);
    this.sequence = new ArrayList<>(sequence.size());
    for (GridIterator iter : sequence) {
      if (iter != null)
        this.sequence.add(iter);
    }
    currIdx = 0;
  }

  /**
   * Initializes each child it reaches before asking hasNext, so an empty child still gets a
   * position and is passed over. hasNext calls this too, so it advances currIdx.
   */
  private int moveIndex(int idx) {
    while (idx < sequence.size()) {
      GridIterator iter = sequence.get(idx);
      if (!iter.isInitialized()) {
        iter.init(left, bottom, width, id + "/" + idx);
      }
      if (iter.hasNext()) break;
      idx += 1;
    }
    return idx;
  }

  @Override
  public void init(int left, int top, int width, String id) {
    super.init(left, top, width, id);
    bottom = top;
  }

  @Override
  public boolean hasNext() {
    currIdx = moveIndex(currIdx);
    return currIdx < sequence.size();
  }

  @Override
  public SectionLayoutView.CellInfo next() {
    checkInitialized();
    currIdx = moveIndex(currIdx);
    if (currIdx >= sequence.size())
      throw new NoSuchElementException("iterator has reached the end of the sequence");

    GridIterator igi = sequence.get(currIdx);
    if (!igi.isInitialized())
      igi.init(left, bottom, width, id + "/" + currIdx);
    SectionLayoutView.CellInfo o = igi.next();

    // Keeps the largest bottom so a child reporting a smaller bottom cannot pull the next child up
    // over earlier cells. Example: after a child ends at 300, the next starts at 300 with id
    // "root/1" when this id is "root".
    bottom = bottom < igi.getBottom() ? igi.getBottom() : bottom;
    return o;

  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException("deletion is not supported");
  }

  @Override
  public int getBottom() {
    return this.bottom;
  }

}
