/*
 * ViewPager that limits swiping to both directions, one direction, or none, and tells a listener
 * when a swipe is blocked. Both touch entry points ask isSwipeAllowed first, which records the
 * touch-down x and compares later moves against it. The listener fires once per blocked stretch,
 * because an allowed event, such as the next touch-down, clears mSwipePrevented.
 */
package com.sollario.reader_sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

public class PSViewPager  extends ViewPager
{
    /**
     * Static, so every instance shares it; each constructor overwrites it with the paging touch
     * slop of the context it receives.
     */
    private static float SWIPE_MIN_DISTANCE;    // Used to track whether user is swiping horizontal or vertical. Min distance for decision to take place.

    private float initialXValue = 0;
    private SwipeDirection mAllowedSwipeDirection = SwipeDirection.BOTH;
    private SwipeDirection mLastSwipeDirection = SwipeDirection.NONE;
    public SwipePreventedListener mSwipePreventedListener;
    private boolean mSwipePrevented = false;

    public enum SwipeDirection
    {
        BOTH, LEFT, RIGHT, NONE
    }

    public interface SwipePreventedListener
    {
        void onSwipePrevented();
    }

    public PSViewPager(Context context)
    {
        super(context);
        SWIPE_MIN_DISTANCE = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    public PSViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        SWIPE_MIN_DISTANCE = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if(isSwipeAllowed(event)) {
            mSwipePrevented = false;
            return super.onInterceptTouchEvent(event);
        } else if (mSwipePreventedListener != null && !mSwipePrevented) {
            mSwipePrevented = true;
            mSwipePreventedListener.onSwipePrevented();
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if(isSwipeAllowed(event))
        {
            mSwipePrevented = false;

            try
            {
                return super.onTouchEvent(event);
            }
            catch(Exception e)
            {
                // If the base handler throws, the trace is printed and the event is reported as
                // not consumed.
                e.printStackTrace();
            }
        }
        else if (mSwipePreventedListener != null && !mSwipePrevented) {
            mSwipePrevented = true;
            mSwipePreventedListener.onSwipePrevented();
        }

        return false;
    }

    public void enablePageSwipe(final Boolean enabled)
    {
        // A null value counts as false and turns swiping off completely.
        setAllowedDirection((enabled != null && enabled) ? SwipeDirection.BOTH : SwipeDirection.NONE);
    }

    public void setAllowedDirection(final SwipeDirection direction)
    {
        mAllowedSwipeDirection = direction;
    }

    public SwipeDirection getLastSwipeDirection()
    {
        return mLastSwipeDirection;
    }

    /**
     * Checks to see if the swipe is allowed for the attempted swipe direction
     *
     * @param event - MotionEvent that was thrown from the onInterceptTouchEvent or onTouchEvent methods
     * @return True if the swipe is allowed, else false is returned
     */
    protected boolean isSwipeAllowed(final MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            initialXValue = event.getX();
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            if (mAllowedSwipeDirection == SwipeDirection.NONE)
            {
                return false;
            }

            float diffX = event.getX() - initialXValue;

            // A positive difference means the finger moved right, which is recorded as LEFT, and a
            // negative one as RIGHT; a zero difference keeps the previous value.
            if (diffX > 0)
            {
                mLastSwipeDirection = SwipeDirection.LEFT;
            }
            else if (diffX < 0)
            {
                mLastSwipeDirection = SwipeDirection.RIGHT;
            }

            if (mAllowedSwipeDirection == SwipeDirection.BOTH)
            {
                return true;
            }

            // Only check the direction once the swipe has moved past the minimum distance
            if (Math.abs(diffX) >= SWIPE_MIN_DISTANCE)
            {
                return (mLastSwipeDirection == mAllowedSwipeDirection);
            }
        }

        // Events other than a move, such as touch-up or cancel, are always allowed, and so is a
        // move still shorter than the slop.
        return true;
    }
}
