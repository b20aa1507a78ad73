package com.evrerel.flagship.features.sections.model;

/**
 * Text alignment of a feature or label.
 */
public enum Alignment {
    LEFT,
    CENTER,
    RIGHT,
    INHERIT;
}
