/*
 * Binds a story's texts to four TextViews looked up in onFinishInflate, so the setters work only
 * on an inflated instance. Each field goes through setOrHide, which hides its view when the text
 * is null or empty. The kicker and byline are read from the public _label and _byline fields,
 * which must be assigned before updateKicker or updateByLine. Time and blurb are stored separately
 * and merged into one spanned line whenever either changes.
 */
package com.evrerel.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A story row of a stream: kicker (label), headline, byline, and a line with the time in bold
 * followed by the blurb. Its children are found by id when it is inflated.
 */
public class StreamModuleView extends LinearLayout {
    public String _label;
    public String _byline;
    private TextView kickerView;
    private TextView headlineView;
    private TextView bylineView;
    private TextView timeAndBlurbView;
    private String time;
    private String blurb;

    public StreamModuleView(Context context) {
        super(context);
    }

    public StreamModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        kickerView = (TextView) findViewById(R.id.stream_kicker);
        headlineView = (TextView) findViewById(R.id.stream_headline);
        bylineView = (TextView) findViewById(R.id.stream_byline);
        timeAndBlurbView = (TextView) findViewById(R.id.stream_time_blurb);
    }

    public TextView getTimeAndBlurbView() {
        return timeAndBlurbView;
    }

    public void setNightMode(boolean nightMode) {
        int color = ContextCompat.getColor(getContext(),
                nightMode ? R.color.stream_text_color_night : R.color.stream_text_color);
        // All four views take the same colour; this needs inflation to have run, since the views
        // are null before it.
        for (TextView view : new TextView[] {kickerView, headlineView, bylineView, timeAndBlurbView}) {
            view.setTextColor(color);
        }
    }

    public void setHeadline(String headline) {
        setOrHide(headlineView, headline);
    }

    public void updateKicker() {
        setOrHide(kickerView, _label);
    }

    public void updateByLine() {
        setOrHide(bylineView, _byline);
    }

    public void setTime(String time) {
        this.time = time;
        updateTimeAndBlurb();
    }

    public void setBlurb(String blurb) {
        this.blurb = blurb;
        updateTimeAndBlurb();
    }

    /**
     * For example, time "5m" and blurb "Rain" give "5m  Rain" with only "5m" bold. With no time,
     * the blurb shows alone and unbolded, and with neither, the view is hidden.
     */
    private void updateTimeAndBlurb() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(time)) {
            text.append(time);
            // The span covers only the time, because it is set before anything else is appended;
            // EXCLUSIVE_EXCLUSIVE keeps the later text outside it.
            text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(blurb)) {
            if (text.length() > 0) {
                text.append("  ");
            }
            text.append(blurb);
        }
        setOrHide(timeAndBlurbView, text);
    }

    private static void setOrHide(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
