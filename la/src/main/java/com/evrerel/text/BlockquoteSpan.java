/*
 * Leading-margin span for quoted text. Every line is indented by the margin plus the bar width,
 * and a filled bar in the span's colour is drawn from x across lineWidth pixels for the line's
 * full height.
 */
package com.evrerel.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Indents a quoted block and draws a vertical bar of the given colour and width at its start.
 */
public class BlockquoteSpan implements LeadingMarginSpan {
    private final int color;
    private final int margin;
    private final int lineWidth;

    public BlockquoteSpan(int color, int margin, int lineWidth) {
        this.color = color;
        this.margin = margin;
        this.lineWidth = lineWidth;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return margin + lineWidth;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
            CharSequence text, int start, int end, boolean first, Layout layout) {
        Paint.Style style = p.getStyle();
        int oldColor = p.getColor();
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        // dir is -1 in right-to-left paragraphs, so the bar then extends leftwards from x.
        c.drawRect(x, top, x + dir * lineWidth, bottom, p);
        // The paint is shared with the text, so its style and colour are put back.
        p.setStyle(style);
        p.setColor(oldColor);
    }
}
