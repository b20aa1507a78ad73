/*
 * Draws the content description as a caption below the button's image. The caption sits in a
 * bottom strip, reserved by adding one line of the caption paint to the bottom padding. Measuring
 * widens the button when the caption plus side padding is wider than the measured image.
 */
package com.evrerel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * An image button that shows its word, its content description, under its image.
 */
public class WordImageButton extends ImageButton {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int wordHeight;

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xDE000000);
        // One line's font spacing, rounded up to whole pixels, is the height reserved for the
        // caption.
        wordHeight = (int) Math.ceil(paint.getFontSpacing());
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + wordHeight);
    }

    private String word() {
        return getContentDescription() == null ? "" : getContentDescription().toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = (int) Math.ceil(paint.measureText(word())) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(Math.max(width, getMeasuredWidth()), widthMeasureSpec), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Because getPaddingBottom already includes wordHeight, height - paddingBottom +
        // wordHeight is the lower edge of the caption strip. Raising the baseline by descent keeps
        // the descenders inside the strip.
        canvas.drawText(word(), getWidth() / 2f, getHeight() - getPaddingBottom() + wordHeight - paint.descent(), paint);
    }
}
