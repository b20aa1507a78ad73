/*
 * Makes a floating action button draggable by acting as its own touch listener. ACTION_DOWN
 * records the raw touch point and the offset from it to the view's position. ACTION_MOVE, once
 * past the touch slop, places the view at the raw point plus that offset, clamped inside the
 * parent. ACTION_UP either ends the drag or performs a click. enableDrag and disableDrag affect
 * only the move step.
 */
package com.sollario.reader_sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A floating button the user can drag within its parent. A touch that moves less than the touch
 * slop is a click; a drag ends with {@link #notifyDragComplete()}. Dragging can be switched off.
 */
public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {

    /**
     * Raw screen coordinates of the touch down, used to measure how far the finger has travelled.
     */
    private float mDownRawX, mDownRawY;
    /**
     * Offset from the touch point to the view's top-left corner, so the view keeps the same grip
     * while it moves.
     */
    private float mDx, mDy;
    /**
     * Set once movement passes the slop; while it is true, the slop check is skipped.
     */
    private boolean mDragging;
    private boolean mDragEnabled = true;
    /**
     * Scaled to the display density, so it is in pixels.
     */
    private int mTouchSlop;

    public MovableFloatingActionButton(Context context) {
        super(context);
        init(context);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnTouchListener(this);
    }

    public void enableDrag() {
        mDragEnabled = true;
    }

    public void disableDrag() {
        mDragEnabled = false;
    }

    /** Called when a drag ends, with the button at its new place. */
    protected void notifyDragComplete() {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                // For example, a view at x 100 touched at raw x 130 gives mDx -30; moving to raw x
                // 180 then places the view at 150.
                mDx = view.getX() - mDownRawX;
                mDy = view.getY() - mDownRawY;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // With drag off, moves are consumed without moving the view, so the release still
                // counts as a click.
                if (!mDragEnabled) return true;
                // A finger still within mTouchSlop of where it went down, such as 5 px with a slop
                // of 8, is not yet a drag.
                if (!mDragging && Math.hypot(event.getRawX() - mDownRawX, event.getRawY() - mDownRawY) < mTouchSlop) {
                    return true;
                }
                mDragging = true;
                float newX = event.getRawX() + mDx;
                float newY = event.getRawY() + mDy;
                if (view.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    // Clamped so the view stays inside the parent, with x from 0 to parent width
                    // minus view width. If the parent is narrower than the view, x becomes 0.
                    newX = Math.max(0, Math.min(parent.getWidth() - view.getWidth(), newX));
                    newY = Math.max(0, Math.min(parent.getHeight() - view.getHeight(), newY));
                }
                view.setX(newX);
                view.setY(newY);
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    notifyDragComplete();
                    return true;
                }
                // A release without a drag goes through performClick, which runs the click
                // listener.
                return performClick();
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends any drag without calling notifyDragComplete.
                mDragging = false;
                return true;
            default:
                return false;
        }
    }
}
