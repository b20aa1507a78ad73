package com.evrerel.flagship.json;

/**
 * Top-level content of type "gallery"; its single item is the gallery itself.
 */
public class GalleryContent extends NativeContent {
}
