package com.evrerel.flagship.features.sections.model;

/**
 * Bottom border drawn under an item.
 */
public enum BorderStyle {
    BORDER_BOTTOM_STYLE_NONE,
    BORDER_BOTTOM_STYLE_HAIRLINE,
    BORDER_BOTTOM_STYLE_HAIRLINE_TOP_TABLE,
    BORDER_BOTTOM_STYLE_THICK;
}
