package com.evrerel.text;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales the text it covers by the font size the user picked: each step of fontSizeAdjustment
 * adds STEP of the size set by the spans beneath it (0 leaves it as it is, -1 is smaller).
 */
public class GlobalFontAdjustmentSpan extends MetricAffectingSpan {
    public static final float STEP = 0.15f;

    public static int fontSizeAdjustment;

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    private static void apply(TextPaint paint) {
        paint.setTextSize(paint.getTextSize() * (1f + fontSizeAdjustment * STEP));
    }

    /**
     * Lays out again every text view under root whose text carries this span, so a new
     * adjustment shows at once.
     */
    public static void onTextSizeChanged(int adjustment, View root) {
        fontSizeAdjustment = adjustment;
        if (root instanceof TextView) {
            CharSequence text = ((TextView) root).getText();
            if (text instanceof Spanned
                    && ((Spanned) text).getSpans(0, text.length(), GlobalFontAdjustmentSpan.class).length > 0) {
                ((TextView) root).setText(text);
            }
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                onTextSizeChanged(adjustment, group.getChildAt(i));
            }
            group.requestLayout();
        }
    }
}
