/*
 * Turns a story list into a single column of story cells separated by hairline border cells. The
 * constructor wraps each FeatureItem in a StoryListStory and drops other item kinds. After init,
 * each next call places one cell at the running bottom and moves the bottom to that cell's bottom,
 * alternating story and border so a border appears only between stories. Example: three stories
 * give five cells: story 0, border, story 1, border, story 2. Story ids are id/index and border
 * ids are id/index/bottomborder, where index is that of the story that follows.
 */
package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.BaseFeatureItem;
import com.evrerel.flagship.features.sections.model.BorderStyle;
import com.evrerel.flagship.features.sections.model.FeatureItem;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.ItemType;
import com.evrerel.flagship.features.sections.model.ScreenSize;
import com.evrerel.flagship.features.sections.model.StoryList;
import com.evrerel.flagship.features.sections.model.StoryListStory;
import com.evrerel.flagship.features.sections.model.StoryListStoryFeatureItem;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public final class StoryListIterator extends BaseGridIterator {

  /**
   * Stand-alone item whose only job is to give border cells the hairline bottom border style; one
   * shared instance serves every border.
   */
  static final class DefaultBorderItem extends Item {

    @Override
    public BorderStyle getBorderBottomStyle() {
      return BorderStyle.BORDER_BOTTOM_STYLE_HAIRLINE;
    }
  }

  private final static Item defaultBorderItem = new DefaultBorderItem();

  private final List<Item> items;

  private final GridCellFactory cellFactory;

  private int idx = 0;

  /**
   * Set after a story when another story follows, so the next call emits a border instead of a
   * story.
   */
  private boolean makeBorder;

  private int bottom;

  public StoryListIterator(ScreenSize screenSize, StoryList storyList, GridCellFactory cellFactory) {
    super(screenSize);
    this.items = new ArrayList<>(storyList.getItems().size());
    this.cellFactory = cellFactory;
    for (BaseFeatureItem item : storyList.getItems()) {
      if (item instanceof FeatureItem) {
        FeatureItem featureItem = (FeatureItem) item;
        StoryListStoryFeatureItem storyFeatureItem = new StoryListStoryFeatureItem(featureItem);
        StoryListStory story = new StoryListStory();
        story.itemType = ItemType.STORY_LIST_STORY.toString();
        story.setItem(storyFeatureItem);
        items.add(story);
      }
    }
  }

  @Override
  public void init(int left, int top, int width, String id) {
    super.init(left, top, width, id);
    bottom = top;
  }

  @Override
  public boolean hasNext() {
    // A pending border always has a following story, so checking the story index alone is enough.
    return idx < items.size();
  }

  @Override
  public SectionLayoutView.CellInfo next() {
    checkInitialized();
    if (idx >= items.size()) {
      throw new NoSuchElementException();
    }
    final SectionLayoutView.CellInfo ci;
    // The border does not advance idx, so its id uses the index of the following story.
    if (makeBorder) {
      makeBorder = false;
      ci = cellFactory.createBottomBorder(defaultBorderItem, left, bottom, width, id + "/" + idx + "/bottomborder");
      bottom = ci.bottom;
    } else {
      ci = cellFactory.createCell(items.get(idx), left, bottom, width, id + "/" + idx);
      idx += 1;
      bottom = ci.bottom;
      // No flag after the last story, so the column ends without a trailing border.
      if (idx < items.size()) {
        makeBorder = true;
      }
    }
    return ci;
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }

  @Override
  public int getBottom() {
    return bottom;
  }
  
}
