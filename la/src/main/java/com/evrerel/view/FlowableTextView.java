/*
 * Custom view that lays text out in two StaticLayouts built in onMeasure and drawn in onDraw. One
 * holds the lines beside a corner box, at the inner width less the box width. The other holds the
 * remaining text at the full inner width. The layouts are rebuilt only in onMeasure, so
 * hasTextBelowBox and onDraw reflect the last measure pass. Text is 14sp in stream_text_color.
 */
package com.evrerel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

/**
 * Text that flows around a box in one of its top corners (a "flow obstruction"): lines beside the
 * box are narrower by its width, lines below it use the full width. The side is -1 for a box on
 * the left and 1 for one on the right; a 0 size means no box.
 */
public class FlowableTextView extends View {
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    private int gravity = Gravity.START;
    private int obstructionWidth;
    private int obstructionHeight;
    private int obstructionSide;
    /**
     * Set only when some text sits beside the box, and null otherwise.
     */
    private StaticLayout besideLayout;
    private StaticLayout belowLayout;

    public FlowableTextView(Context context) {
        this(context, null);
    }

    public FlowableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        paint.setColor(ContextCompat.getColor(context, R.color.stream_text_color));
    }

    public void setText(CharSequence text) {
        // Null is kept as an empty string so the layouts always get text.
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public CharSequence getText() {
        return text;
    }

    public void setTextGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    /**
     * Negative sizes are clamped to 0, which hasObstruction treats as no box.
     */
    public void setFlowObstruction(int width, int height, int side) {
        obstructionWidth = Math.max(0, width);
        obstructionHeight = Math.max(0, height);
        obstructionSide = side;
        requestLayout();
    }

    /**
     * Whether some of the text runs below the box (all of it when there is no box).
     */
    public boolean hasTextBelowBox() {
        return belowLayout != null && belowLayout.getText().length() > 0;
    }

    private boolean hasObstruction() {
        return obstructionWidth > 0 && obstructionHeight > 0 && obstructionSide != 0;
    }

    private Layout.Alignment alignment() {
        // START and END are first resolved to LEFT or RIGHT for the current layout direction;
        // anything other than centre or right aligns normally.
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.CENTER_HORIZONTAL) {
            return Layout.Alignment.ALIGN_CENTER;
        }
        return horizontal == Gravity.RIGHT ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
    }

    private StaticLayout layout(CharSequence part, int width) {
        // A spacing multiplier of 1 and extra spacing of 0 keep the paint's own line height, and
        // includePad false drops the font's extra top and bottom padding.
        return new StaticLayout(part, paint, Math.max(0, width), alignment(), 1f, 0f, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        besideLayout = null;
        CharSequence rest = text;
        // The box narrows the text only when the view is wider than the box; otherwise all the
        // text flows at full width.
        if (hasObstruction() && inner > obstructionWidth) {
            StaticLayout narrow = layout(text, inner - obstructionWidth);
            // The lines that start beside the box stay narrow; the rest flows at full width.
            int lines = 0;
            // For example, with a box height of 100 and 40 px lines, the tops 0, 40 and 80 are
            // under 100, so three lines stay narrow and the fourth starts the full-width part.
            while (lines < narrow.getLineCount() && narrow.getLineTop(lines) < obstructionHeight) {
                lines++;
            }
            if (lines > 0) {
                int end = narrow.getLineEnd(lines - 1);
                // The beside part is laid out again on its own, so its height covers only those
                // lines and not the whole text.
                besideLayout = layout(text.subSequence(0, end), inner - obstructionWidth);
                rest = text.subSequence(end, text.length());
            }
        }
        belowLayout = layout(rest, inner);
        // resolveSize lets an exact or at-most height spec override or cap the text height.
        int height = getPaddingTop() + getPaddingBottom() + textHeight();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private int textHeight() {
        int height = besideLayout == null ? 0 : besideLayout.getHeight();
        // An empty below part adds no height, because a StaticLayout of empty text still has the
        // height of one line.
        if (belowLayout != null && belowLayout.getText().length() > 0) {
            height += belowLayout.getHeight();
        }
        return height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        if (besideLayout != null) {
            canvas.save();
            // A box on the left shifts the narrow lines right by its width; with a box on the
            // right they start at the padding and end before the box.
            if (obstructionSide < 0) {
                canvas.translate(obstructionWidth, 0);
            }
            besideLayout.draw(canvas);
            canvas.restore();
            // The full-width part starts directly under the narrow lines.
            canvas.translate(0, besideLayout.getHeight());
        }
        if (belowLayout != null) {
            belowLayout.draw(canvas);
        }
        canvas.restore();
    }
}
