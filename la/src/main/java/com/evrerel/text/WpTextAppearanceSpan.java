/*
 * Text appearance span that also reads the fontPath attribute from the same style and loads that
 * asset font through TypefaceCache. Measuring and drawing first apply the style through the
 * superclass and then override the typeface, and when drawing also the colour.
 */
package com.evrerel.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

/**
 * A TextAppearanceSpan that also applies the style's custom font (its fontPath asset). A textColor
 * set on the span replaces the style's colour.
 */
public class WpTextAppearanceSpan extends TextAppearanceSpan {
    private final Typeface typeface;
    public ColorStateList textColor;

    public WpTextAppearanceSpan(Context context, int appearance) {
        super(context, appearance);
        TypedArray a = context.obtainStyledAttributes(appearance,
                new int[] {com.selrator.maincontroller.R.attr.fontPath});
        String fontPath;
        try {
            // A style without fontPath gives null, which TypefaceCache returns as no typeface, so
            // the style's own font stays.
            fontPath = a.getString(0);
        } finally {
            a.recycle();
        }
        typeface = TypefaceCache.getTypeface(context, fontPath);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        super.updateMeasureState(paint);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        if (textColor != null) {
            // The colour is picked for the paint's drawable state and falls back to the list's
            // default.
            paint.setColor(textColor.getColorForState(paint.drawableState, textColor.getDefaultColor()));
        }
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
