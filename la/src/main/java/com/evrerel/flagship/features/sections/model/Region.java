package com.evrerel.flagship.features.sections.model;

/**
 * One region of a page (top, main, bottom); its items are laid out in the page grid.
 */
public final class Region extends Container {
}
