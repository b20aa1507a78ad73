/*
 * A black layout used as a dimming mask. It stores a brightness alpha, 0.5 by default, for callers
 * to read but does not apply it itself, and it can be switched to swallow touches.
 */
package com.lanvalor.sdk.mantis;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

@SuppressWarnings("WeakerAccess")
public class BrightnessMask extends LinearLayout {

    private float brightnessAlpha;
    private boolean interceptTouchEvents;

    public BrightnessMask(Context context) {
        super(context);
        init();
    }

    public BrightnessMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.BLACK);
        brightnessAlpha = 0.5f;
        interceptTouchEvents = false;
    }

    public float getBrightnessAlpha() {
        return brightnessAlpha;
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // With interception on, every touch that reaches this view is reported as handled, so it
        // goes no further; otherwise the default handling decides.
        return interceptTouchEvents || super.onTouchEvent(event);
    }

    public void setBrightnessAlpha(float brightnessAlpha) {
        this.brightnessAlpha = brightnessAlpha;
    }

    public void setInterceptTouchEvents(boolean interceptTouchEvents) {
        this.interceptTouchEvents = interceptTouchEvents;
    }
}
