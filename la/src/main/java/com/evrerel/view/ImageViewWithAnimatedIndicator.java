/*
 * Shows an animated placeholder while a network image loads. Each non-empty URL clears the old
 * drawable, paints the loading colour behind the view and starts an endless alpha pulse, and the
 * load listener set in the constructor stops it. The pulse is paused while the view is off the
 * window and resumed on attach. stopIndicator restores full opacity and a transparent background,
 * so an empty URL leaves no placeholder behind.
 */
package com.evrerel.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

/**
 * A network image that pulses a placeholder colour while its image loads.
 */
public class ImageViewWithAnimatedIndicator extends NetworkAnimatedImageView {
    private final ObjectAnimator pulse;

    public ImageViewWithAnimatedIndicator(Context context) {
        this(context, null);
    }

    public ImageViewWithAnimatedIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built once and restarted for every URL, it fades the view's own alpha from 1 to 0.4 over
        // 600 ms, then reverses each repeat so the fade goes down and back up without end.
        pulse = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f);
        pulse.setDuration(600);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        setImageLoadListener(new ImageLoadListener() {
            @Override
            public void onImageLoad() {
                stopIndicator();
            }
        });
    }

    @Override
    public void setImageUrl(String url, AnimatedImageLoader imageLoader) {
        setImageDrawable(null);
        if (TextUtils.isEmpty(url)) {
            stopIndicator();
        } else {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.image_loading_indicator));
            pulse.start();
        }
        super.setImageUrl(url, imageLoader);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        pulse.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        pulse.pause();
        super.onDetachedFromWindow();
    }

    private void stopIndicator() {
        pulse.cancel();
        setAlpha(1f);
        setBackgroundColor(0);
    }
}
