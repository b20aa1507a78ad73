package com.evrerel.flagship.features.sections.model;

/**
 * Where a transparency label sits.
 */
public enum LabelPosition {
    TOP,
    BOTTOM;
}
