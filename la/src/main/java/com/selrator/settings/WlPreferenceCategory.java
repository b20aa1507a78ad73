/*
 * Shows a preference category header whose title is rebuilt on every bind. The two-argument
 * constructor reads one style id, and onBindView upper-cases the bound title when that style sets
 * textAllCaps, then wraps it in a single WpTextAppearanceSpan built from the same id.
 */
package com.selrator.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceCategory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.selrator.maincontroller.R;
import com.evrerel.text.WpTextAppearanceSpan;

/**
 * Preference category whose title is styled with a custom text appearance.
 */
public class WlPreferenceCategory extends PreferenceCategory {
    int categoryStyle;
    public WlPreferenceCategory(Context context){
        super(context);
    }
    public WlPreferenceCategory(Context context, AttributeSet attrs){
        super(context,attrs);

        // As in the item preferences, the id is read from the PreferenceStyle style resource
        // rather than from attrs, with PreferenceStyle as the fallback.
        TypedArray a = context.obtainStyledAttributes(R.style.PreferenceStyle,R.styleable.Preference);

        if(a!= null) {
             categoryStyle = a.getResourceId(R.styleable.Preference_preference_category_style,
                     R.style.PreferenceStyle);

            a.recycle();
        }
    }

    public WlPreferenceCategory(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }
    /**
     * see android.R.attr#textAllCaps
     */
    private static boolean isAllCaps(Context c, int resId) {
        // Declared outside the try so the finally block can recycle it even if getBoolean throws;
        // a style without textAllCaps yields false.
        TypedArray ta = null;
        try {
            ta = c.obtainStyledAttributes(resId, new int[] {
                    android.R.attr.textAllCaps
            });

            return ta.getBoolean(0, false);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }
    @Override
    protected void onBindView(View view) {

        super.onBindView(view);

        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        if (titleView != null) {
            CharSequence sequence = titleView.getText();
            if (sequence != null) {
                // Upper-casing goes through toString, so any spans already on the title are
                // dropped; for example, "General" becomes "GENERAL" before the span is added.
                // toUpperCase uses the default locale.
                if(isAllCaps(view.getContext(),categoryStyle))
                    sequence = sequence.toString().toUpperCase();
                // The title is always rewrapped here, even when it was already spanned, unlike the
                // SpannedString shortcut in WlPreference.
                SpannableStringBuilder string = new SpannableStringBuilder(sequence);
                string.setSpan(new WpTextAppearanceSpan(view.getContext(), categoryStyle),
                        0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(string);
            }
        }

    }
}
