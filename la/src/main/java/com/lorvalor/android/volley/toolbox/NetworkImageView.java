/*
 * Passes every bitmap on to Volley's NetworkImageView and tells an optional listener whenever a
 * non-null one is set.
 */
package com.lorvalor.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * Volley's NetworkImageView that also tells a listener when its image has loaded.
 */
public class NetworkImageView extends com.android.volley.toolbox.NetworkImageView {
    public interface ImageLoadinglistener {
        void onImageLoadComplete();
    }

    private ImageLoadinglistener mImageLoadinglistener;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageLoadinglistener(ImageLoadinglistener listener) {
        mImageLoadinglistener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Any non-null bitmap notifies, whoever sets it; clearing the image with null does not.
        if (bm != null && mImageLoadinglistener != null) {
            mImageLoadinglistener.onImageLoadComplete();
        }
    }
}
