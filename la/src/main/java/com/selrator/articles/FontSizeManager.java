/*
 * Reads the stored font size adjustment from private shared preferences, with 0 when none has been
 * saved, and init() copies it into the static field on GlobalFontAdjustmentSpan so text spans can
 * use it.
 */
package com.selrator.articles;

import android.content.Context;

import com.evrerel.text.GlobalFontAdjustmentSpan;

public class FontSizeManager {
    static final String FONT_PREFERENCES = FontSizeManager.class.getSimpleName() + ".fontPrefs";
    static final String FONT_SIZE = FontSizeManager.class.getSimpleName() + ".fontSize";

    final Context context;

    public FontSizeManager(Context context) {
        this.context = context;
    }

    public final int getFontSizeAdjustment() {
        return context.getSharedPreferences(FONT_PREFERENCES, Context.MODE_PRIVATE).getInt(FONT_SIZE, 0);
    }

    public final void init() {
        GlobalFontAdjustmentSpan.fontSizeAdjustment = getFontSizeAdjustment();
    }
}
