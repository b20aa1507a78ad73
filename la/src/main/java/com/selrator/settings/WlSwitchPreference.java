/*
 * Styles a switch preference row like the plain item preference and also keeps a SwitchCompat view
 * in step with the checked state. The two-argument constructor reads title and summary style ids
 * from the PreferenceStyle style resource. After the framework binds the row, onBindView wraps
 * both texts in spans from those ids and then sets the switch from isChecked().
 */
package com.selrator.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.SwitchPreference;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.selrator.maincontroller.R;
import com.evrerel.text.WpTextAppearanceSpan;

public class WlSwitchPreference extends SwitchPreference {

    int itemStyle;
    int itemSummaryStyle;

    public WlSwitchPreference(Context context) {
        super(context);
    }

    public WlSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read from the style resource, not from attrs; missing ones fall back to
        // PreferenceStyle.
        TypedArray a = context.obtainStyledAttributes(
                R.style.PreferenceStyle, R.styleable.Preference);

        if (a != null) {
            itemStyle = a.getResourceId(R.styleable.Preference_preference_item_style,
                    R.style.PreferenceStyle);
            itemSummaryStyle = a.getResourceId(R.styleable.Preference_preference_item_summary_style,
                    R.style.PreferenceStyle);

            a.recycle();
        }
    }

    public WlSwitchPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Always copies the text into a new builder with one span over its whole length, so already
     * spanned text keeps its spans and gains one more; for example, "Offline" gets a span over
     * 0..7.
     */
    private static Spanned applyStyle (Context context, CharSequence sequence, int style) {
        SpannableStringBuilder string = new SpannableStringBuilder(sequence);
        string.setSpan(new WpTextAppearanceSpan(context, style),
                0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    @Override
    protected void onBindView(View view) {
        // This call has to run first so the title and summary views hold the bound text that is
        // restyled below.
        super.onBindView(view);

        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        if (titleView != null) {
            CharSequence sequence = titleView.getText();
            if (sequence != null) {
                CharSequence string = applyStyle(view.getContext(), sequence, itemStyle);
                titleView.setText(string);
            }
        }

        TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
        if (summaryView != null) {
            CharSequence sequence = summaryView.getText();
            if (sequence != null) {
                CharSequence string = applyStyle(view.getContext(), sequence, itemSummaryStyle);
                summaryView.setText(string);
            }
        }

        // The view is looked up by R.id.switch_compat; a missing view gives null, which fails the
        // instanceof test, so rows without a SwitchCompat are left untouched.
        View switchView = view.findViewById(R.id.switch_compat);
        if (switchView instanceof SwitchCompat) {
            ((SwitchCompat) switchView).setChecked(isChecked());
        }
    }
}
