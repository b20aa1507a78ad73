/*
 * A white relative layout that tells an optional listener how much of itself is on screen and what
 * size it measured to. A scroll listener, registered at construction and again on attach,
 * recomputes the visible percentages from the local visible rectangle; detaching removes that
 * listener and reports zero. Measuring first caps the width at maximumWidth. If a layout weight is
 * set, it then fills a zero-size dimension with that share of the parent's measured size, before
 * the normal measure and the size callback.
 */
package com.lanvalor.sdk.mantis;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

@SuppressWarnings("WeakerAccess")
public class ContainerView extends RelativeLayout {

    /**
     * The value -1337 marks that no weight has been set, and onMeasure skips weighting while it
     * holds.
     */
    protected float layoutWeight = -1337;

    protected ContainerListener listener;
    protected int maximumWidth;

    public enum BackgroundType {
        UNSPECIFIED,
        PLACEMENT_BACKGROUND,
        AD_BACKGROUND
    }

    public interface ContainerListener {
        void onVisibleAreaChanged(int horizontalPercentage, int verticalPercentage);
        void onSizeMeasured(int width, int height);
    }

    public ContainerView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        registerScrollListener();
    }

    public ContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        registerScrollListener();
    }

    private final ViewTreeObserver.OnScrollChangedListener scrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override public void onScrollChanged() {
                    notifyVisibleArea();
                }
            };

    private void registerScrollListener() {
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps the listener registered once on the observer in use after
        // attachment.
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    private void notifyVisibleArea() {
        if (listener != null) {
            Rect bounds = new Rect();
            getLocalVisibleRect(bounds);
            int top = bounds.top;
            int bottom = bounds.bottom;
            int right = bounds.right;
            int left = bounds.left;
            int width = getWidth();
            int height = getHeight();

            // Visible height share: with height 200 and a visible rect from top 50 to bottom 200,
            // (200 + 50 - 200) / 200 gives 25% hidden, so 75 is reported; a rect edge beyond the
            // height gives 0.
            int vPercent =
                    top > height || bottom > height ? 0 : (int) (100 - ((double) ((height + top) - bottom) / height * 100));

            int hPercent =
                    right > width || left > width ? 0 : (int) (100 - ((double) ((width + left) - right) / width * 100));
            listener.onVisibleAreaChanged(hPercent, vPercent);
        }
    }

    public float getLayoutWeight() {
        return layoutWeight;
    }

    public int getMaximumWidth() {
        return maximumWidth;
    }

    @Override protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        if (listener != null) {
            // Reporting 0, 0 on detach tells the listener that nothing is visible any more, since
            // no further scroll events will arrive.
            listener.onVisibleAreaChanged(0, 0);
        }
        super.onDetachedFromWindow();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a positive limit caps the width, and the spec's mode is kept: a spec of 800px with
        // a limit of 600 becomes 600px.
        if (maximumWidth > 0 && maximumWidth != -28) {
            int specWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (specWidth > maximumWidth) {
                int specMode = MeasureSpec.getMode(widthMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maximumWidth, specMode);
            }
        }
        ViewParent parent = getParent();
        if (parent != null && layoutWeight != -1337) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            View parentView = (View) parent;
            MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
            // Weight applies only to a dimension whose spec size is zero, width first: parent
            // width 1000, weight 0.3 and margins of 10 and 10 give round(300) - 20 = 280px.
            if (width == 0) {
                int w = (Math.round((parentView.getMeasuredWidth() * layoutWeight)) -
                        layoutParams.leftMargin) - layoutParams.rightMargin;
                int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, widthSpecMode);
            } else if (height == 0) {
                int h = (Math.round((parentView.getMeasuredHeight() * layoutWeight)) -
                        layoutParams.topMargin) - layoutParams.bottomMargin;
                int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, heightSpecMode);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getMeasuredWidth() and getMeasuredHeight() come from the measurement just made.
        if (listener != null) {
            listener.onSizeMeasured(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public void setLayoutWeight(float layoutWeight) {
        this.layoutWeight = layoutWeight;
    }

    public void setListener(ContainerListener listener) {
        this.listener = listener;
    }

    public void setMaximumWidth(int maximumWidth) {
        this.maximumWidth = maximumWidth;
    }
}
