/*
 * Stream row that finds its image slot and image view after inflation and forwards calls to them.
 * The aspect ratio goes to the ProportionalLayout slot. The URL goes to the network image view,
 * and the slot is hidden when the URL is null or empty.
 */
package com.evrerel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

/**
 * A stream row with a photo in a ProportionalLayout slot; an empty URL hides the slot.
 */
public class ImageStreamModule extends StreamModuleView {
    private ProportionalLayout imageSlot;
    private NetworkAnimatedImageView imageView;

    public ImageStreamModule(Context context) {
        super(context);
    }

    public ImageStreamModule(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both views come from the inflated layout, so the setters work only after
        // onFinishInflate.
        imageSlot = (ProportionalLayout) findViewById(R.id.stream_image_slot);
        imageView = (NetworkAnimatedImageView) findViewById(R.id.stream_image);
    }

    public void setAspectRatio(float aspectRatio) {
        imageSlot.setAspectRatio(aspectRatio);
    }

    public void setImageUrl(String url, AnimatedImageLoader imageLoader) {
        imageSlot.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
        imageView.setImageUrl(url, imageLoader);
    }
}
