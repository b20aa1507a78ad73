/*
 * Pairs a screen size category with a width value, both kept in public fields.
 */
package com.selrator.config;

import android.support.annotation.NonNull;

import com.evrerel.flagship.features.sections.model.ScreenSize;

public final class ScreenSizeInfo {
    @NonNull
    public ScreenSize screenSize;
    public float width;
}
