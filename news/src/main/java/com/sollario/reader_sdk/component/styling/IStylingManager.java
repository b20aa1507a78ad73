/*
 * Contract for the reader's look: fonts are prepared by initFonts or postInitSetup and then read
 * back, and colours are applied to views by resource name or by explicit value.
 */
package com.sollario.reader_sdk.component.styling;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The reader's fonts and colours.
 */
public interface IStylingManager {
    void initFonts();

    void postInitSetup();

    Typeface getPrimaryFont();

    Typeface getSecondaryFont();

    void applyBackgroundColor(View view, String colorName, int color);

    void applyTextColor(TextView view, String colorName);

    void applyImageTint(ImageView view, String colorName, int tint);

    void setViewTint(ImageView view, int tint);
}
