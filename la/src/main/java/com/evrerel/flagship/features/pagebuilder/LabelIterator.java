/*
 * Yields one label cell for an item, created by the factory at the init position, and then reports
 * itself exhausted. fromItem decides whether an item gets a label at all. GridHelper places the
 * returned iterator before the item's own iterator in a sequence.
 */
package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.HomepageStory;
import com.evrerel.flagship.features.sections.model.HomepageStoryCard;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.Label;
import com.evrerel.flagship.features.sections.model.LiveBlogPageBuilder;
import com.evrerel.flagship.features.sections.model.OlympicsMedalsPageBuilder;
import com.evrerel.flagship.features.sections.model.PopupItem;
import com.evrerel.flagship.features.sections.model.ScoreboardPageBuilder;
import com.evrerel.flagship.features.sections.model.ScreenSize;
import com.evrerel.flagship.features.sections.model.Suppressed;

import java.util.NoSuchElementException;

/**
 * This {@link GridIterator} yields one label cell at the specified position.
 */
final class LabelIterator extends BaseGridIterator {

    private final GridCellFactory cellFactory;
    private final Item labelContainer;

    /**
     * Cleared by the first next(), so a second call throws NoSuchElementException.
     */
    private boolean hasNext = true;
    private int bottom = 0;

    /**
     * Private, so instances come only from fromItem, which screens out items without label text.
     */
    private LabelIterator(GridCellFactory cellFactory, Item labelContainer, ScreenSize screenSize) {
        super(screenSize);
        this.cellFactory = cellFactory;
        this.labelContainer = labelContainer;
    }

    /**
     * Returns null, meaning no label, for story cards, stories, popups, suppressed items, and the
     * live blog, scoreboard and Olympics medals builders. It also returns null for any item whose
     * label or label text is null.
     */
    public static LabelIterator fromItem(Item item, GridCellFactory factory, ScreenSize screenSize) {
        if ( item instanceof HomepageStoryCard || item instanceof HomepageStory ) {
            return null;
        } else if ( item instanceof PopupItem ) {
            return null;
        } else if ( item instanceof Suppressed) {
            return null;
        } else if ( item instanceof LiveBlogPageBuilder) {
            return null;
        } else if ( item instanceof ScoreboardPageBuilder) {
            return null;
        } else if ( item instanceof OlympicsMedalsPageBuilder) {
            return null;
        }

        Label label = item.label;
        String labelText = label != null ? label.getText() : null;

        if (labelText != null) { return new LabelIterator(factory, item, screenSize); }

        return null;
    }

    @Override
    public final int getBottom() {
        return bottom;
    }

    @Override
    public final boolean hasNext() {
        return hasNext;
    }

    @Override
    public final void init(int left, int top, int width, String baseId) {
        super.init(left, top, width, baseId);
        // bottom starts at top, so getBottom reports no height until the label is produced.
        bottom = top;
    }

    @Override
    public final SectionLayoutView.CellInfo next() {
        checkInitialized();
        if (!hasNext) {
            throw new NoSuchElementException();
        }
        hasNext = false;

        SectionLayoutView.CellInfo info = cellFactory.createLabel(labelContainer, left, top, width, id);
        // getBottom then returns the label's lower edge, e.g. top 100 and label height 24 give
        // 124.
        bottom += info.getHeight();
        return info;
    }

    @Override
    public final void remove() {
        throw new java.lang.UnsupportedOperationException();
    }
}
