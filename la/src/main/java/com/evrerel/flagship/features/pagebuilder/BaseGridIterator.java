/*
 * Shared base for grid iterators. It holds the screen size, plus a left, top and width position
 * and an id that init sets exactly once. A second init throws, and getTop, like subclasses, calls
 * checkInitialized so use before init fails with IllegalStateException.
 */
package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.ScreenSize;

public abstract class BaseGridIterator implements GridIterator {

    protected final ScreenSize screenSize;
    protected int width;
    protected int top;
    protected int left;
    protected String id;

    protected boolean isInitialized = false;

    protected BaseGridIterator(ScreenSize screenSize) {
        this.screenSize = screenSize;
    }

    protected final void checkInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("Iterator has not been initialized");
        }
    }

    @Override
    public final boolean isInitialized() {
        return isInitialized;
    }

    public final int getTop() {
        checkInitialized();
        return top;
    }

    @Override
    public void init(int paddingLeft, int paddingTop, int containerWidth, String parentId) {
        if (isInitialized()) {
            throw new IllegalStateException("Iterator already has been initialized");
        }
        width = containerWidth;
        top = paddingTop;
        left = paddingLeft;
        isInitialized = true;
        // Example: parent id "page" on a BottomBorderIterator gives "page/BottomBorderIterator".
        id = parentId + "/" + getClass().getSimpleName();
    }
}
