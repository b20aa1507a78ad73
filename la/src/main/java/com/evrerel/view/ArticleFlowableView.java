/*
 * View group that places a side view beside a text view. onMeasure gives the side view half the
 * inner width and the text the rest, both with unbounded height. onLayout puts the text to the
 * right of the side view unless the float position is positive, which swaps them. Both children
 * are aligned to the top padding.
 */
package com.evrerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evrerel.view.selection.SelectableTextView;

/**
 * A half-width side view (media) with text beside it, on the left or right as the float position
 * says (-1 left, 1 right). The text view has the id article_text. With measureSideView off, the
 * view's height is the text's alone.
 */
public class ArticleFlowableView extends ViewGroup {
    public final SelectableTextView sideTextView;
    private View sideView;
    /**
     * Only a positive value puts the side view on the right, so 0 acts like -1.
     */
    private int floatPosition = -1;
    private boolean measureSideView = true;

    public ArticleFlowableView(Context context) {
        this(context, null);
    }

    public ArticleFlowableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sideTextView = new SelectableTextView(context);
        sideTextView.setId(R.id.article_text);
        int gap = getResources().getDimensionPixelSize(R.dimen.article_flowable_gap);
        sideTextView.setPadding(gap, 0, gap, 0);
        addView(sideTextView);
    }

    /**
     * Replacing the side view removes the previous one, so the old view does not stay as a child.
     */
    public void addSideView(View view) {
        if (sideView != null) {
            removeView(sideView);
        }
        sideView = view;
        addView(view);
    }

    public void setFloatPosition(int floatPosition) {
        this.floatPosition = floatPosition;
        requestLayout();
    }

    /**
     * No layout is requested here, so the change shows at the next measure pass.
     */
    public void setMeasureSideView(boolean measureSideView) {
        this.measureSideView = measureSideView;
    }

    public void setText(CharSequence text) {
        sideTextView.setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        // With no side view the text gets the whole inner width; for example, width 1000 with
        // padding 20 on each side gives inner 960, side 480 and text 480.
        int sideWidth = sideView == null ? 0 : inner / 2;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int sideHeight = 0;
        if (sideView != null) {
            sideView.measure(MeasureSpec.makeMeasureSpec(sideWidth, MeasureSpec.EXACTLY), unspecified);
            sideHeight = sideView.getMeasuredHeight();
        }
        sideTextView.measure(MeasureSpec.makeMeasureSpec(inner - sideWidth, MeasureSpec.EXACTLY), unspecified);
        // With measureSideView false, a side view taller than the text reaches past this view's
        // measured height.
        int content = measureSideView ? Math.max(sideHeight, sideTextView.getMeasuredHeight())
                : sideTextView.getMeasuredHeight();
        setMeasuredDimension(width, content + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // The measured width is the inner/2 that onMeasure gave the side view.
        int sideWidth = sideView == null ? 0 : sideView.getMeasuredWidth();
        boolean sideOnRight = floatPosition > 0;
        int textLeft = sideOnRight ? left : left + sideWidth;
        sideTextView.layout(textLeft, top, textLeft + sideTextView.getMeasuredWidth(),
                top + sideTextView.getMeasuredHeight());
        if (sideView != null) {
            int sideLeft = sideOnRight ? left + sideTextView.getMeasuredWidth() : left;
            sideView.layout(sideLeft, top, sideLeft + sideWidth, top + sideView.getMeasuredHeight());
        }
    }
}
