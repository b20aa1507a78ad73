/*
 * An image view that loads network images through its superclass and can paint one extra drawable
 * at its intrinsic size, centred in the padded content area, on top of the image. The drawable
 * comes from the XML attribute at inflation or from setCenterDrawable, and a separate flag
 * controls whether it is painted. Each layout pass recomputes its bounds, and onDraw paints it
 * after the image when the flag is on. The view registers itself as the drawable's callback, and
 * verifyDrawable accepts it, so the drawable's own invalidations repaint this view.
 */
package com.evrerel.flagship.features.articles.recycler.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;

import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

public class CenterDrawableNetworkAnimatedImageView extends NetworkAnimatedImageView {
    private Drawable centerDrawable = null;
    private boolean showCenterDrawable = false;

    public CenterDrawableNetworkAnimatedImageView(Context context) {
        super(context);
        init(null);
    }

    public CenterDrawableNetworkAnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Worked example: a 100x80 view with 10 px padding on every side and a 20x20 drawable gives a
     * content area of 80x60, so left = (80-20)/2+10 = 40 and top = (60-20)/2+10 = 30, giving
     * bounds 40,30,60,50.
     */
    private void findCenterDrawableBounds() {
        int intrinsicWidth = centerDrawable.getIntrinsicWidth();
        int intrinsicHeight = centerDrawable.getIntrinsicHeight();
        int height = (getHeight() - getPaddingTop()) - getPaddingBottom();
        int width = (getWidth() - getPaddingLeft()) - getPaddingRight();

        // If the content area is smaller than the drawable's intrinsic size, the drawable is
        // hidden rather than scaled. Its bounds are emptied, and a later, larger layout sets
        // them again.
        if (height < intrinsicHeight || width < intrinsicWidth) {
            centerDrawable.setBounds(0, 0, 0, 0);
            return;
        }

        int paddingTop = ((height - intrinsicHeight) / 2) + getPaddingTop();
        int paddingLeft = ((width - intrinsicWidth) / 2) + getPaddingLeft();
        centerDrawable.setBounds(paddingLeft, paddingTop, intrinsicWidth + paddingLeft, intrinsicHeight + paddingTop);
    }

    /**
     * From Lollipop on, the dirty bounds can be larger than the plain bounds, so the whole painted
     * area is invalidated; older versions fall back to getBounds.
     */
    private static Rect getDirtyBounds(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return drawable.getDirtyBounds();
        } else {
            return drawable.getBounds();
        }
    }

    /**
     * The one-argument constructor passes null, so such a view has no drawable and the flag stays
     * false until the setters are called.
     */
    private void init(AttributeSet attrs) {
        Context context = getContext();
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CenterDrawableNetworkAnimatedImageView, 0, 0);
            if (a.hasValue(R.styleable.CenterDrawableNetworkAnimatedImageView_centerDrawableSrc)) {
                Drawable drawable = a.getDrawable(R.styleable.CenterDrawableNetworkAnimatedImageView_centerDrawableSrc);
                setCenterDrawable(drawable);
            }

            showCenterDrawable = a.getBoolean(R.styleable.CenterDrawableNetworkAnimatedImageView_showCenterDrawable, false);
            a.recycle();
        }
    }

    /**
     * Does nothing while there is no drawable or its bounds are empty (before layout, or the view
     * is too small). On the main thread, invalidateSelf goes through the callback to this view;
     * other threads post an invalidate of just the dirty rectangle. It runs whether or not the
     * flag is set.
     */
    private void invalidateCenterDrawable() {
        if (centerDrawable != null && !centerDrawable.getBounds().isEmpty()) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                centerDrawable.invalidateSelf();
            } else {
                final Rect dirtyBounds = getDirtyBounds(centerDrawable);
                if (!dirtyBounds.isEmpty()) {
                    postInvalidate(dirtyBounds.left, dirtyBounds.top, dirtyBounds.right, dirtyBounds.bottom);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn after super.onDraw so it sits above the loaded image.
        if (showCenterDrawable && centerDrawable != null) {
            centerDrawable.draw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Bounds are recomputed on every layout, even when changed is false.
        if (centerDrawable != null) {
            findCenterDrawableBounds();
        }
    }

    public void setCenterDrawable(Drawable drawable) {
        if (centerDrawable != drawable) {
            // The first invalidate clears the old drawable's area and the second paints the new
            // one's. The drawable must be non-null, since setCallback is called on it.
            invalidateCenterDrawable();
            drawable.setCallback(this);
            centerDrawable = drawable;

            // Before the first layout the size is zero, and onLayout sets the bounds instead.
            if (getHeight() > 0 && getWidth() > 0) {
                findCenterDrawableBounds();
            }

            invalidateCenterDrawable();
        }
    }

    public void setShowCenterDrawable(boolean showDrawable) {
        if (showCenterDrawable != showDrawable) {
            showCenterDrawable = showDrawable;
            invalidateCenterDrawable();
        }
    }

    /**
     * Returning true for the centre drawable is what lets View accept invalidations scheduled
     * through its callback.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == centerDrawable || super.verifyDrawable(who);

    }

}
