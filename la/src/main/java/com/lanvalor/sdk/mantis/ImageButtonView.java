/*
 * An image button that stretches its bitmap to fill its bounds, ignoring the aspect ratio. A null
 * bitmap leaves the current image in place and only logs a warning.
 */
package com.lanvalor.sdk.mantis;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.lanvalor.sdk.util.YMLogger;

public class ImageButtonView extends ImageButton {

    public ImageButtonView(Context context) {
        super(context);
        init();
    }

    public ImageButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ScaleType.FIT_XY);
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            YMLogger.w("ImageButtonView", "");
        }
    }
}
