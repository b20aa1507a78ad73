package com.evrerel.flagship.features.sections.model;

/**
 * Typeface variant of a headline.
 */
public enum FontStyle {
    NORMAL,
    HIGHLIGHT_STYLE,
    THIN_STYLE;
}
