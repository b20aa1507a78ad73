/*
 * Restyles a standard preference row's title and summary after the framework binds them. The
 * two-argument constructor reads two style resource ids into fields, and onBindView reads them on
 * each bind to wrap the bound texts in WpTextAppearanceSpan objects built from those ids.
 */
package com.selrator.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.selrator.maincontroller.R;
import com.evrerel.text.WpTextAppearanceSpan;

public class WlPreference extends Preference {

    int itemStyle;
    int itemSummaryStyle;

    public WlPreference(Context context) {
        super(context);
    }

    public WlPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes come from the PreferenceStyle style resource, not from attrs, so every
        // instance built this way gets the same two ids; a missing attribute falls back to
        // PreferenceStyle itself.
        TypedArray a = context.obtainStyledAttributes(
                R.style.PreferenceStyle, R.styleable.Preference);

        if (a != null) {
            itemStyle = a.getResourceId(R.styleable.Preference_preference_item_style,
                    R.style.PreferenceStyle);
            itemSummaryStyle = a.getResourceId(R.styleable.Preference_preference_item_summary_style,
                    R.style.PreferenceStyle);

            // The ids are already copied into fields, so the TypedArray can be returned to the
            // pool here.
            a.recycle();
        }
    }

    public WlPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A SpannedString is returned unchanged, so text that already carries spans keeps them and
     * gets no extra span. Any other text is copied into a builder with one span from index 0 to
     * its length; for example, plain "Sync" gets a span over 0..4.
     */
    private static Spanned applyStyle (Context context, CharSequence sequence, int style) {

        if (sequence instanceof SpannedString) {
            return (Spanned)sequence;
        }
        SpannableStringBuilder string = new SpannableStringBuilder(sequence);
        string.setSpan(new WpTextAppearanceSpan(context, style),
                0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    @Override
    protected void onBindView(View view) {
        // The base call fills the title and summary views first; the reads below restyle that
        // bound text, so this call has to stay first.
        super.onBindView(view);

        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        if (titleView != null) {
            CharSequence sequence = titleView.getText();
            if (sequence != null) {
                CharSequence string = applyStyle(view.getContext(), sequence, itemStyle);
                titleView.setText(string);
            }
        }

        // The summary uses its own style id, and rows without a summary view or text are skipped.
        TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
        if (summaryView != null) {
            CharSequence sequence = summaryView.getText();
            if (sequence != null) {
                CharSequence string = applyStyle(view.getContext(), sequence, itemSummaryStyle);
                summaryView.setText(string);
            }
        }
    }
}
