package com.evrerel.flagship.features.sections.model;

/**
 * Icon drawn before or after an art overlay's text.
 */
public enum ArtOverlayIcon {
    PLAY,
    CAMERA,
    LIVE;
}
