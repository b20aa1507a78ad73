package com.lanvalor.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Content view of the wrapper placement. Holds the wrapper's Bitmap and
 * handles control over the image's transparency via the updateAlpha() method.
 */
public class YMWrapperContentView extends ImageButton {

    private Bitmap originalBitmap;

    public YMWrapperContentView(Context context) {
        super(context);
    }


    public YMWrapperContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public YMWrapperContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Updates the image alpha/transparency depending on the current position
     * and maximum height of the view
     *
     * @param inc - current height of the main ViewGroup
     * @param max - total height of the main ViewGroup
     */
    public void updateAlpha(int inc, int max) {
        // Alpha is current height divided by max height, e.g. 60 of 120 gives 0.5. Until a bitmap
        // is set, or at height 0, alpha keeps its last value.
        if (originalBitmap != null && inc > 0) {
            setAlpha(((float)inc/max));
        }
    }


    public void setOriginalBitmap(Bitmap original) {
        originalBitmap = original;
        setImageBitmap(original);
        // The background is transparent and padding is removed, so only the bitmap shows, edge to
        // edge.
        setBackgroundColor(Color.TRANSPARENT);
        setPadding(0, 0, 0, 0);
    }
}
