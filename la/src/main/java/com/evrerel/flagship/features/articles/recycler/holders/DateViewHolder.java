/*
 * Formats a DateModel's time as month, day, time and zone, then shows it styled as a dateline.
 * When there is no usable date, the view is hidden instead.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.View;

import com.evrerel.flagship.features.articles.models.DateModel;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.text.WpTextAppearanceSpan;
import com.evrerel.view.selection.SelectableTextView;
import com.lorvalor.android.articles.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateViewHolder extends ArticleContentHolder {
    private static final String TAG = DateViewHolder.class.getSimpleName();

    /**
     * The formatter is built once with the default locale when the class loads, so a later locale
     * change does not affect it.
     */
    private static final SimpleDateFormat MONTH_DAY_TIME_FORMAT_STRING = new SimpleDateFormat("MMMM dd 'at' h:mm a z", Locale.getDefault());

    private final SelectableTextView dateView;

    public DateViewHolder(View itemView) {
        super(itemView);
        dateView = (SelectableTextView) itemView.findViewById(R.id.article_heading_dateline);
    }

    private static String getDate(Long date, AdapterHelper helper) {
        String dateStr = null;
        if (date != null) {
            try {
                // A Long is formatted as milliseconds since the epoch, and only the EDT zone name
                // is shortened. For example, "March 04 at 3:05 PM EDT" becomes "March 04 at 3:05
                // PM ET", while other zone names stay as formatted.
                dateStr = MONTH_DAY_TIME_FORMAT_STRING.format(date).replaceAll("EDT", "ET");
            } catch (IllegalArgumentException e) {
                // A format failure is only logged; dateStr stays null, which hides the view in
                // bind.
                Log.d(TAG, "Date format error", e);
            }
        }
        // Upper-casing is applied only when the helper reports the dateline style as all caps,
        // e.g. "MARCH 04 AT 3:05 PM ET".
        if (dateStr != null && helper.isAllCaps(helper.textDatelineStyle)) {
            dateStr = dateStr.toUpperCase(Locale.getDefault());
        }
        return dateStr;
    }


    @Override
    public final void bind(Object model, int position, AdapterHelper helper) {
        super.bind(model, position, helper);

        DateModel dateModel = (DateModel) model;

        Context context = itemView.getContext();

        final String dateStr = getDate(dateModel.getContent(), helper);
        SpannableStringBuilder dateSpan = new SpannableStringBuilder();
        // A null date, or a date that failed to format, takes the else branch and hides the view.
        if (dateStr != null) {
            dateSpan.append(dateStr);
            WpTextAppearanceSpan dateStyle = new WpTextAppearanceSpan(context, helper.textDatelineStyle);
            dateSpan.setSpan(dateStyle, 0, dateSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dateView.setText(dateSpan);
            dateView.setVisibility(View.VISIBLE);
            // The key is derived from the position and the final displayed text, including any
            // upper-casing.
            dateView.setKey(AdapterHelper.createKey(position, dateSpan.toString()));
        } else {
            dateView.setVisibility(View.GONE);
        }
    }
}
