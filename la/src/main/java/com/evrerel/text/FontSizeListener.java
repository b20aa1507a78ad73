package com.evrerel.text;

/**
 * Told the adjustment picked in a FontSizeDialog.
 */
public interface FontSizeListener {
    void onFontSizeChange(int newAdjustment);
}
