package com.evrerel.flagship.features.sections.model;

/**
 * Screen width buckets, as named in page widths and the screen-size configuration.
 */
public enum ScreenSize {
    XSMALL,
    SMALL,
    MEDIUM,
    LARGE,
    XLARGE;
}
