/*
 * Draws its image through one Matrix that starts as a centred fit and is then changed in place by
 * zoom and pan gestures. scale tracks the zoom relative to that fit, clamped to 1..MAX_SCALE.
 * Every change goes through keepInBounds, which shifts the matrix so the image stays centred on an
 * axis where it fits and covers the view where it is larger. A new drawable or a new view size
 * resets the zoom to the fit.
 */
package com.evrerel.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that fits the view and can be zoomed (pinch, or double tap between 1x and 2x, up to
 * MAX_SCALE) and panned while zoomed. Taps still reach the click listener.
 */
public class TouchImageView extends ImageView {
    public static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float scale = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes the view draw with the matrix given to setImageMatrix instead of its own
        // scaling.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1f) {
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Unzoomed, a drag does not pan, so the fitted image stays put.
                if (scale <= 1f) {
                    return false;
                }
                // Scroll distances are the finger's last move reversed, so negating them moves the
                // image with the finger.
                matrix.postTranslate(-dx, -dy);
                keepInBounds();
                return true;
            }
        });
    }

    /**
     * Back to the whole image fitted and centred in the view.
     */
    public void resetZoom() {
        scale = 1f;
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can call setImageDrawable before this class's fields are
        // initialised, so matrix may still be null here.
        if (matrix != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the image keeps the gesture, so a pager does not swipe away.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The target is clamped first and the factor is recomputed from it. At scale 3, a pinch
        // factor of 2 gives a target of 4, so the matrix scales by 4/3 rather than 2.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        matrix.postScale(factor, factor, focusX, focusY);
        keepInBounds();
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        matrix.reset();
        // With no drawable, no view size yet or an image without intrinsic size, the matrix stays
        // identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    /**
     * Keeps the zoomed image covering the view: no gap shows on a side the image is wider than.
     */
    private void keepInBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            setImageMatrix(matrix);
            return;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        float dx = offset(bounds.left, bounds.right, getWidth());
        float dy = offset(bounds.top, bounds.bottom, getHeight());
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private static float offset(float start, float end, float size) {
        if (end - start <= size) {
            // An image that fits on this axis is centred: start 0, end 600 and size 1000 give
            // (1000 - 600) / 2 - 0 = 200. A larger image with a gap at the start is pulled back by
            // -start, a gap at the end is closed by size - end, and otherwise there is no shift.
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
