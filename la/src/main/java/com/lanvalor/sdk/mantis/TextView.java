/*
 * A text view whose look is set by a role: setRole applies a fixed typeface, size and colour for
 * each role, but only when the role changes. The view also collapses to zero height while its text
 * is empty.
 */
package com.lanvalor.sdk.mantis;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

@SuppressWarnings("WeakerAccess")
public class TextView extends android.widget.TextView {

    public enum TextRole {
        CALLOUT,
        TITLE,
        DESCRIPTION,
        SUBTEXT,
        UNSPECIFIED
    }

    public enum TextTransform {
        UPPERCASE,
        LOWERCASE,
        CAPITALIZE,
        NONE
    }

    private TextRole role;

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyRoleStyle() {
        // Each case sets only what it lists, so CALLOUT changes the weight alone and keeps the
        // size and colour, and UNSPECIFIED leaves the previous role's styling in place.
        switch (role) {
            case DESCRIPTION:
                setTypeface(null, Typeface.NORMAL);
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                setTextColor(Color.WHITE);
                break;
            case SUBTEXT:
                setTypeface(null, Typeface.NORMAL);
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                setTextColor(Color.rgb(0, 167, 255));
                break;
            case CALLOUT:
                setTypeface(null, Typeface.BOLD);
                break;
            case TITLE:
                setTypeface(null, Typeface.BOLD);
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;
            default:
                break;
        }
    }

    public TextRole getRole() {
        return role;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String currentText = getText().toString();
        if (currentText.isEmpty()) {
            // An exact zero height hides an empty label without removing it from the layout, so it
            // takes no vertical space until text is set.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRole(TextRole role) {
        // Skipping an unchanged role means repeated calls do not overwrite sizes or colours set by
        // hand after the first call.
        if (role != this.role) {
            this.role = role;
            applyRoleStyle();
        }
    }
}
