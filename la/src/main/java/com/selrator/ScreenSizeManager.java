package com.selrator;

import android.content.Context;

import com.evrerel.flagship.features.sections.model.ScreenSize;

/**
 * Tells which configured screen size bucket the device falls in.
 */
public interface ScreenSizeManager
{
    ScreenSize getScreenSize(Context context);
}
