package com.evrerel.flagship.features.sections.model;

/**
 * A column of the page grid; its items stack vertically.
 */
public final class Column extends Container {
}
