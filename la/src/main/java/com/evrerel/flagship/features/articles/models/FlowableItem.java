/*
 * Pairs a block of text with a side object and records a view type and a float position. Only the
 * view type can change after construction.
 */
package com.evrerel.flagship.features.articles.models;

/**
 * Data Model to signal the attached and flowable components.
 */
public class FlowableItem extends ArticleModelItem {

    private final CharSequence textItem;

    /**
     * Typed as Object, so readers must check its type before casting.
     */
    private final Object sideItem;

    private int viewType;

    /**
     * Separate from MediaItem's floatPosition, since this class extends ArticleModelItem directly;
     * it has no setter.
     */
    private int floatPosition;

    public FlowableItem(Object sideItem, CharSequence textItem, int viewType, int floatPosition) {
        this.sideItem = sideItem;
        this.textItem = textItem;
        this.viewType = viewType;
        this.floatPosition = floatPosition;
    }

    public int getFloatPosition() {
        return floatPosition;
    }

    public Object getSideItem() {
        return sideItem;
    }

    public CharSequence getTextItem() {
        return textItem;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Leaves out floatPosition, so two items that differ only there print the same.
     */
    @Override public String toString() {
        return "FlowableItem{" +
                "sideItem=" + sideItem +
                ", textItem=" + textItem +
                ", viewType=" + viewType +
                '}';
    }
}
