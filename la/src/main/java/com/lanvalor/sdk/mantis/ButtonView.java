/*
 * A bold 14sp button with no padding that can be restyled as a rounded, outlined shape. During
 * each measure pass it reports the width it is offered, in dp, to an optional listener.
 */
package com.lanvalor.sdk.mantis;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.lanvalor.sdk.DisplayScaler;
import com.lanvalor.sdk.util.ViewUtil;

public class ButtonView extends Button {

    public interface SizeListener {
        void onWidthChanged(int width);
    }

    private SizeListener listener;

    public ButtonView(Context context) {
        super(context);
        init();
    }

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPadding(0, 0, 0, 0);
        setTypeface(null, Typeface.BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    @SuppressWarnings("deprecation") public void applyStyle(int fillColor,
            int strokeColor,
            int textColor,
            int cornerRadius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        // The corner radius and the 1dp stroke are given in dp and converted to pixels, so the
        // shape looks the same across screen densities.
        shape.setCornerRadius(DisplayScaler.instance().dpToPx(cornerRadius));
        shape.setStroke(DisplayScaler.instance().dpToPx(1), strokeColor);
        ViewUtil.setBackground(this, shape);
        setTextColor(textColor);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (listener != null) {
            // The width comes from the incoming spec, not from the measured result, so an AT_MOST
            // spec of 300px reports 300px converted to dp even when the text needs less.
            int specWidth = MeasureSpec.getSize(widthMeasureSpec);
            listener.onWidthChanged(DisplayScaler.instance().pxToDp(specWidth));
        }
    }

    public void setListener(SizeListener listener) {
        this.listener = listener;
    }
}
