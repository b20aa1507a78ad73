package com.lanvalor.sdk;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvalor.sdk.controller.WrapperController;
import com.lanvalor.sdk.core.BitmapCache;
import com.lanvalor.sdk.core.SdkConfig;
import com.lanvalor.sdk.util.YMLogger;

/**
 * Custom View extension that handles wrapper placement rendering. Its height grows
 * up to a maximum derived from the measured width, and the transparency of the
 * contained image follows the current height.
 */
public class YMWrapperPlacementView extends LinearLayout {

    /**
     * Must be set before the first measure pass, because onMeasure calls it unconditionally.
     */
    private WrapperController controller;
    private int maxHeight;
    private boolean animating;
    private YMWrapperContentView contentView;


    public YMWrapperPlacementView(Context context) {
        super(context);

        // maxHeight stays 0 until bindBitmap runs, so animations and proportional heights go to 0
        // until then.
        maxHeight = 0;
        animating = false;
        contentView = null;

        initContentView();
    }


    public YMWrapperPlacementView(Context context, AttributeSet attrs) {
        super(context, attrs);

        maxHeight = 0;
        animating = false;
        contentView = null;

        initContentView();
    }


    public YMWrapperPlacementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        maxHeight = 0;
        animating = false;
        contentView = null;

        initContentView();
    }


    /**
     * Creates the base view that contains the related image
     */
    private void initContentView() {
        contentView = new YMWrapperContentView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        addView(contentView);
    }


    /**
     * Animates the view's height from its current value to the maximum height
     * over 750 milliseconds
     */
    public void animateHeight () {
        // The animation starts from the current layout height, so layout params must already
        // exist, which means the view has a parent.
        ValueAnimator va = ValueAnimator.ofInt(getLayoutParams().height, maxHeight);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int inc = (Integer)animation.getAnimatedValue();
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = inc;
                // Reassigning the params on every frame triggers a new layout at the new height.
                setLayoutParams(params);
                if (contentView != null) {
                    contentView.updateAlpha(inc, getMaxHeight());
                }
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // While this flag is set, setProportionalHeight does nothing, so scroll-driven
                // resizing cannot fight the animation.
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Cancelling also clears the flag, so proportional resizing can resume.
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                //Do Nothing
            }
        });
        va.setDuration(750);
        va.start();
    }


    /**
     * Obtains the previously downloaded Bitmap from the cache and allocates
     * the image to the associated view inside.
     *
     * @param url - Source URL of the Wrapper Placement's background image
     * @param device - Device type, PHONE gets a taller wrapper
     */
    public void bindBitmap(String url, SdkConfig.PlacementSize device) {
        if (contentView != null) {
            // The bitmap must already be in the cache. Otherwise the failure is only logged and
            // nothing is bound.
            if (BitmapCache.instance().contains(url)) {
                Bitmap bitmap = BitmapCache.instance().get(url);
                if (bitmap != null) {
                    contentView.setOriginalBitmap(bitmap);
                    // Max height is 30% of the measured width on PHONE and 15% otherwise, e.g.
                    // width 1080 gives 324 or 162. Before the first measure the width is 0, so max
                    // height is 0.
                    float percentage = device == SdkConfig.PlacementSize.PHONE ? .3F : .15F;
                    maxHeight = (int) (percentage * getMeasuredWidth());
                    contentView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    contentView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clicks are handed to the controller set through setController.
                            controller.handleClick(getContext());
                        }
                    });
                }
            } else {
                YMLogger.e("YMWrapperPlacementView", "Downloaded Bitmap not present in Cache");
            }
        }
    }


    public int getCurrentHeight() {
        return getLayoutParams().height;
    }


    public int getMaxHeight() {
        return maxHeight;
    }


    /**
     * Overriding to forward current measured width measurement back to the
     * controlling class
     *
     * @param widthSpec - Specification of the current view's width (see View.MeasureSpec)
     * @param heightSpec - Specification of the current view's height (see View.MeasureSpec)
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Every measure pass reports the new width to the controller.
        controller.updateWidth(getMeasuredWidth());
    }


    public void setBackgroundColor(String color) {
        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // for unknown strings.
        setBackgroundColor(Color.parseColor(color));
    }


    /**
     * Sets the controller
     *
     * @param controller - related controller object
     */
    public void setController(WrapperController controller) {
        this.controller = controller;
    }


    /**
     * Increases and decreases the height of the ViewGroup depending on the value
     * passed to this class, capped at the maximum height.
     *
     * @param percentage - fraction of the maximum height
     */
    public void setProportionalHeight(float percentage) {
        if (!animating) {
            // The height is capped at maxHeight, e.g. maxHeight 324 with 0.5 gives 162, and with
            // 1.4 gives 324.
            int height = Math.min((int) (maxHeight * percentage), maxHeight);
            // Layout is requested only when the height actually changes.
            if (height != getLayoutParams().height) {
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = height;
                setLayoutParams(params);

                if (contentView != null) {
                    contentView.updateAlpha(height, maxHeight);
                }

            }
        }
    }
}
