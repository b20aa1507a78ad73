package com.sollario.reader_sdk.component.tutorial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollario.reader_sdk.R;

/**
 * A one-screen tutorial laid over the reader: a dimmed background with a hint next to the menu
 * button. Showing it tells the listener (the host moves the button back and disables dragging);
 * a tap anywhere hides it.
 */
public class TutorialView extends FrameLayout {

    public interface TutorialListener {
        void shown();

        void hidden();
    }

    public TutorialListener mTutorialListener;
    protected TextView mHint;

    public TutorialView(Context context) {
        super(context);
        init(context);
    }

    public TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(0xB3000000);
        mHint = new TextView(context);
        mHint.setTextColor(0xFFFFFFFF);
        mHint.setText(R.string.ps_tutorial_menu_hint);
        addView(mHint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> hideTutorial());
        setVisibility(GONE);
    }

    public void showTutorial() {
        if (getVisibility() == VISIBLE) return;
        setVisibility(VISIBLE);
        bringToFront();
        if (mTutorialListener != null) mTutorialListener.shown();
    }

    public void hideTutorial() {
        if (getVisibility() != VISIBLE) return;
        setVisibility(GONE);
        if (mTutorialListener != null) mTutorialListener.hidden();
    }

    public boolean isHidden() {
        return getVisibility() != View.VISIBLE;
    }

    /** Places the hint at the menu button's position (in this view's coordinates). */
    public void updatePosition(float x, float y) {
        mHint.setX(Math.max(0, x - mHint.getWidth()));
        mHint.setY(Math.max(0, y));
    }
}
