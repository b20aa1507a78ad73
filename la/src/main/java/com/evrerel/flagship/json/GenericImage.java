/*
 * Read-only image properties (text, credits, pixel size, URL, placement, width factor), with sizes
 * as nullable Integers.
 */
package com.evrerel.flagship.json;

public interface GenericImage {
    String getBlurb();

    String getCredit();

    String getFullCaption();

    Integer getImageHeight();

    String getImageURL();

    Integer getImageWidth();

    String getPhotographerCredit();

    String getPlacement();

    String getWidthFactor();
}
