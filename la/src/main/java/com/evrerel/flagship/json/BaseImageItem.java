package com.evrerel.flagship.json;

/**
 * An "image" item, in either of its two JSON forms (ImageItem, ImageSimpleItem).
 */
public interface BaseImageItem extends GenericImage, Item {
}
