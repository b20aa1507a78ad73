package com.evrerel.flagship.features.sections.model;

/**
 * Look of an art overlay's text.
 */
public enum OverlayStyle {
    NORMAL,
    HIGHLIGHT;
}
