/*
 * Keeps one Matrix that maps the drawable onto the view and updates it from two gesture detectors.
 * fitImage sets a base scale that fits the whole image, centres it, and resets the zoom factor
 * mScale to 1. zoomBy multiplies mScale within 1 to MAX_SCALE around a focus point, and scrolling
 * pans only while zoomed. fixTranslation then keeps the image edges flush with the view, or
 * centred when the image is smaller. onTouchEvent feeds every event to both detectors and, while
 * zoomed, stops the parent from intercepting.
 */
package com.sollario.reader_sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view the user can pinch to zoom (1x to 4x), pan while zoomed, and double tap to zoom
 * in and back out. The image is fitted to the view when it is set or the view is resized.
 */
public class TouchImageView extends AppCompatImageView {
    /**
     * A limit on mScale, so it is relative to the fitted size, not to the image's pixel size.
     */
    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    /**
     * Scale that fits the drawable in the view; mScale multiplies it, and 1 means fitted.
     */
    private float mBaseScale = 1f;
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The MATRIX scale type makes the view draw through setImageMatrix, which every zoom and
        // pan uses.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mScale > 1f) {
                    // Scroll distances are the previous minus the current position, so they are
                    // negated to move the image with the finger.
                    mMatrix.postTranslate(-dx, -dy);
                    fixTranslation();
                    setImageMatrix(mMatrix);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed in, the factor 1/mScale brings mScale back to 1 and refits; at 1x it
                // doubles the zoom around the tap.
                zoomBy(mScale > 1f ? 1f / mScale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor can call setImageDrawable before field initialisers run, when
        // mMatrix is still null.
        if (mMatrix != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        mMatrix.reset();
        mScale = 1f;
        // With no drawable, no view size yet, or no intrinsic size, the matrix is left as
        // identity.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            setImageMatrix(mMatrix);
            return;
        }
        // Taking the smaller ratio fits the whole image. For example, a 2000x1000 image in a
        // 1000x1000 view gets 0.5, is shown at 1000x500, and is shifted down 250 to centre it.
        mBaseScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        mMatrix.postScale(mBaseScale, mBaseScale);
        mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * mBaseScale) / 2f, (getHeight() - d.getIntrinsicHeight() * mBaseScale) / 2f);
        setImageMatrix(mMatrix);
    }

    private void zoomBy(float factor, float x, float y) {
        // For example, mScale 3 with a factor of 2 clamps the target to 4, so the factor actually
        // applied becomes 4/3.
        float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        factor = target / mScale;
        mScale = target;
        mMatrix.postScale(factor, factor, x, y);
        // Back at 1x the matrix is rebuilt by fitImage, which clears any offset left by repeated
        // scaling.
        if (mScale == 1f) {
            fitImage();
            return;
        }
        fixTranslation();
        setImageMatrix(mMatrix);
    }

    private void fixTranslation() {
        Drawable d = getDrawable();
        if (d == null) return;
        float[] v = new float[9];
        mMatrix.getValues(v);
        // The displayed image size; the matrix scale already includes the base scale.
        float w = d.getIntrinsicWidth() * v[Matrix.MSCALE_X], h = d.getIntrinsicHeight() * v[Matrix.MSCALE_Y];
        float tx = v[Matrix.MTRANS_X], ty = v[Matrix.MTRANS_Y];
        // An image wider than the view keeps its x translation between view width minus image
        // width and 0, so no gap shows at either edge. For example, an image 1500 wide in a 1000
        // view allows -500 to 0. A narrower image is pinned to the centring value.
        float minX = w > getWidth() ? getWidth() - w : (getWidth() - w) / 2f, maxX = w > getWidth() ? 0 : minX;
        float minY = h > getHeight() ? getHeight() - h : (getHeight() - h) / 2f, maxY = h > getHeight() ? 0 : minY;
        mMatrix.postTranslate(Math.max(minX, Math.min(maxX, tx)) - tx, Math.max(minY, Math.min(maxY, ty)) - ty);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (mScale > 1f && getParent() != null) {
            // While zoomed, the parent is asked not to take the touch stream, so it does not steal
            // the pan gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always consumes the event so the detectors receive the whole gesture.
        return true;
    }
}
