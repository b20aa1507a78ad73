/*
 * Builds a headline as one styled text: an optional inline icon, then the headline's HTML rendered
 * to spans, sized by ModelHelper and bolded unless the headline is thin.
 */
package com.evrerel.flagship.features.pagebuilder;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import com.evrerel.flagship.features.sections.model.FontStyle;
import com.evrerel.flagship.features.sections.model.Headline;
import com.evrerel.view.FlowableTextView;

/**
 * A story headline at the size its Headline asks for, bold unless thin, optionally after an icon
 * (such as the subscriber-only mark).
 */
public class CellHeadlineView extends FlowableTextView {
    public CellHeadlineView(Context context) {
        super(context);
    }

    public CellHeadlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadline(Headline headline, Drawable icon) {
        // A missing headline or headline text clears the view rather than keeping the previous
        // cell's text.
        if (headline == null || headline.text == null) {
            setText("");
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (icon != null) {
            // Two spaces are appended and the image span covers only the first, so the icon
            // replaces that space and the second keeps a gap before the words.
            text.append("  ");
            text.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The size and bold spans start here so they cover the headline only, not the icon's
        // placeholder.
        int start = text.length();
        text.append(Html.fromHtml(headline.text));
        text.setSpan(new AbsoluteSizeSpan(ModelHelper.getHeadlineSize(getContext(), headline)), start,
                text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A null fontStyle counts as not thin, so such a headline is bold.
        if (headline.fontStyle != FontStyle.THIN_STYLE) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }
}
