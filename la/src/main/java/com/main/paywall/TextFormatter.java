/*
 * Builds a SpannableStringBuilder from parts, with single spaces between them, applying to each
 * part the spans its TextStyle at the same index asks for. Color, bold, relative size, underline
 * and a click callback are separate spans over exactly the part's characters.
 */
package com.main.paywall;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

/**
 * Joins its parts with spaces, giving each part the style at the same position.
 */
public final class TextFormatter {
    /**
     * Set before calling format; null entries become empty text, and a null array gives empty
     * output.
     */
    public String[] parts;

    public interface ClickableSpanCallback {
        void onClick();
    }

    /**
     * A color of 0 keeps the text's own color; a relative size of 0 keeps its size. The one-color
     * and clickable forms underline the part as a link.
     */
    public static final class TextStyle {
        final int color;
        final boolean bold;
        final float relativeSize;
        final boolean underline;
        final ClickableSpanCallback callback;

        public TextStyle(int color, boolean bold, float relativeSize) {
            this(color, bold, relativeSize, false, null);
        }

        public TextStyle(int color) {
            // Colored and underlined like a link, but with no click handling.
            this(color, false, 0f, true, null);
        }

        public TextStyle(int color, ClickableSpanCallback callback) {
            this(color, false, 0f, true, callback);
        }

        private TextStyle(int color, boolean bold, float relativeSize, boolean underline, ClickableSpanCallback callback) {
            this.color = color;
            this.bold = bold;
            this.relativeSize = relativeSize;
            this.underline = underline;
            this.callback = callback;
        }
    }

    /** Parts without a style of their own stay plain. */
    public CharSequence format(TextStyle... styles) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (parts == null) {
            return builder;
        }
        // Example: parts {"Read", "more"} and styles {null, new TextStyle(c)} give "Read more"
        // with color and underline spans over 5..9.
        for (int i = 0; i < parts.length; i++) {
            // The space goes in before start is taken, so it never receives either neighbour's
            // style.
            if (i > 0) {
                builder.append(' ');
            }
            int start = builder.length();
            builder.append(parts[i] == null ? "" : parts[i]);
            int end = builder.length();
            // Extra styles are ignored; with fewer styles than parts the later parts stay plain.
            TextStyle style = i < styles.length ? styles[i] : null;
            // Empty parts are skipped because Android rejects zero-length exclusive-exclusive
            // spans.
            if (style == null || start == end) {
                continue;
            }
            if (style.color != 0) {
                builder.setSpan(new ForegroundColorSpan(style.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (style.bold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (style.relativeSize > 0f) {
                builder.setSpan(new RelativeSizeSpan(style.relativeSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (style.underline) {
                builder.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            final ClickableSpanCallback callback = style.callback;
            // The span only reacts to taps in a TextView that uses a link movement method.
            if (callback != null) {
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        callback.onClick();
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
