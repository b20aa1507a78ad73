package com.evrerel.flagship.features.pagebuilder.holders;

/**
 * Marks holders of decoration cells (labels, borders, progress) that never anchor scrolling.
 */
public interface StyleHolder {
}
