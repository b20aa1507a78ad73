/*
 * Shows a story's signature as one line of text: the non-empty parts among byline, section and
 * timestamp, in that order, joined by a spaced middle dot.
 */
package com.evrerel.flagship.features.pagebuilder;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evrerel.flagship.features.sections.model.Signature;

import java.util.ArrayList;
import java.util.List;

/**
 * A story's signature on one line: byline, section and time, joined by dots.
 */
public class CellBylineView extends AppCompatTextView {
    public CellBylineView(Context context) {
        super(context);
    }

    public CellBylineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty or null parts are dropped so no dot is left dangling: byline "By A", section "" and
     * timestamp "2h" give "By A · 2h". A null signature gives empty text.
     */
    public void setSignature(Signature signature) {
        List<String> parts = new ArrayList<>();
        if (signature != null) {
            for (String part : new String[] {signature.getByLine(), signature.getSection(), signature.getTimestamp()}) {
                if (!TextUtils.isEmpty(part)) {
                    parts.add(part);
                }
            }
        }
        setText(TextUtils.join(" \u00b7 ", parts));
    }

    public void setTextGravity(int gravity) {
        setGravity(gravity);
    }
}
