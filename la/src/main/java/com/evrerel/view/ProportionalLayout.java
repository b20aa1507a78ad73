/*
 * Measures the frame with a height derived from the width it is offered, so its children lay out
 * in a box of fixed shape. setAspectRatio asks for a new layout pass only when the ratio actually
 * changes.
 */
package com.evrerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose height follows its width by a width/height aspect ratio; a ratio of 0 or less
 * leaves the height to the layout params.
 */
public class ProportionalLayout extends FrameLayout {
    private float aspectRatio;

    public ProportionalLayout(Context context) {
        super(context);
    }

    public ProportionalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProportionalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(float aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width offers no width to derive from, so it takes the else branch and
        // measures normally.
        if (aspectRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, a width of 1080 and a ratio of 1.5 give round(720.0) = 720, and both
            // sizes are then forced as EXACTLY.
            int height = Math.round(width / aspectRatio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
