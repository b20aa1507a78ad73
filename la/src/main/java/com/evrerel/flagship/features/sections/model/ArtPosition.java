package com.evrerel.flagship.features.sections.model;

/**
 * Where a story's art sits relative to its text.
 */
public enum ArtPosition {
    LEFT,
    RIGHT,
    LEFT_OF_BLURB,
    RIGHT_OF_BLURB,
    LOW,
    LEFT_OF_HEADLINE,
    RIGHT_OF_HEADLINE,
    BELOW_HEADLINE,
    HIGH;
}
