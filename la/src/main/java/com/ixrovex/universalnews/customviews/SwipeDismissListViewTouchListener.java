/*
 * Lets the rows of a ListView be swiped sideways to mark them for dismissal, with an undo control
 * on each row. ACTION_DOWN finds the row under the finger, ACTION_MOVE drags and fades its
 * cell_main_area, and ACTION_UP decides by distance or fling whether to call dismiss. dismiss
 * slides the row out, adds it to mMarkedItems and reveals its undo area. The next ACTION_MOVE
 * flushes the marked items through performDismiss, which collapses each row's height and reports
 * positions to DismissScrollCallbacks.onDismiss. The scroll listener from makeScrollListener
 * pauses swiping while the list is being touch-scrolled and forwards scroll events.
 */
package com.ixrovex.universalnews.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvarix.next.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    // Cached ViewConfiguration and system-wide constant values
    private int mSlop;
    /**
     * Sixteen times the system minimum, so slow drags that stay under half the width do not count
     * as flings; e.g. a system value of 50 px/s becomes 800 px/s.
     */
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;
    private long mAnimationTime;

    // Fixed properties
    private ListView mListView;
    private DismissScrollCallbacks mCallbacks;
    /**
     * Read from the list on the first touch at which it still holds a value below 2, which covers
     * the case of a list not yet laid out.
     */
    private int mViewWidth = 1; // 1 and not 0 to prevent dividing by zero

    // Transient properties
    private float mDownX;
    /**
     * Becomes true once horizontal travel passes the touch slop, and stays true until UP or
     * CANCEL.
     */
    private boolean mSwiping;
    private VelocityTracker mVelocityTracker;
    private int mDownPosition;
    /**
     * mRootRowView is the whole row under the finger; mDownView is that row's cell_main_area, the
     * part that moves.
     */
    private View mRootRowView, mDownView;
    private boolean mPaused;
    /**
     * Captured at construction; dismiss clears the list's item click listener during the
     * slide-out, and cancelUndoView puts this one back.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * Positions whose collapse animation has started but which are not yet reported; a concurrent
     * queue lets the animation end handler remove entries while iterating over it.
     */
    Queue<Integer> mPendingDismissList = new ConcurrentLinkedQueue<>();
    /**
     * Rows swiped out and waiting with their undo control showing; they are not reported until
     * removedMarkedItems or removedMarkedItemsHard runs.
     */
    ArrayList<PendingDismissData> mMarkedItems=new ArrayList<PendingDismissData>();

    public SwipeDismissListViewTouchListener(ListView listView, DismissScrollCallbacks callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        mSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mAnimationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        mListView = listView;
        mOnItemClickListener = mListView.getOnItemClickListener();
        mCallbacks = callbacks;
    }

    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Swiping is paused only while the user drags the list; any other scroll state
                // turns it back on.
                setEnabled(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                mCallbacks.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        };
    }

    public void setEnabled(boolean enabled) {
        mPaused = !enabled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // A list that has not been laid out reports a width of 0, so the width is re-read until it
        // is real.
        if (mViewWidth < 2) {
            mViewWidth = mListView.getWidth();
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (mPaused) {
                    return false;
                }

                Rect rect = new Rect();
                int childCount = mListView.getChildCount();

                final int[] listViewCoordinates = new int[2];
                mListView.getLocationOnScreen(listViewCoordinates);
                // Raw screen coordinates are converted to list-local ones, so they can be compared
                // with the children's hit rectangles.
                int x = (int) motionEvent.getRawX() - listViewCoordinates[0];
                int y = (int) motionEvent.getRawY() - listViewCoordinates[1];
                View child;

                for (int i = 0; i < childCount; i++) {
                    child = mListView.getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        mRootRowView = child;
                        mDownView = child.findViewById(R.id.cell_main_area);
                        final View undoButton = child.findViewById(R.id.undo_button_container);
                        final View rootView = mRootRowView;
                        // The adapter position of the touched child, captured for the undo click
                        // handler.
                        final int row = i + mListView.getFirstVisiblePosition();
                        if (undoButton != null) {
                            // The undo handler is installed again on every down over this row; it
                            // unmarks the row's position and slides the main area back.
                            undoButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    unMarkItem(row);

                                    cancelUndoView(rootView);
                                }
                            });
                        }

                        break;
                    }
                }

                if (mDownView != null) {
                    mDownX = motionEvent.getRawX();
                    // The position comes from the list itself, so it accounts for the scroll
                    // offset.
                    mDownPosition = mListView.getPositionForView(mDownView);
                    // Rows the callback refuses get no velocity tracker, so MOVE and UP ignore the
                    // gesture.
                    if (mCallbacks.canDismiss(mDownPosition)) {
                        mVelocityTracker = VelocityTracker.obtain();
                        mVelocityTracker.addMovement(motionEvent);
                    } else {
                        mDownView = null;
                    }
                }
                // Forwards the down event so that the normal press handling still happens;
                // returning true keeps the rest of the gesture coming here.
                view.onTouchEvent(motionEvent);
                return true;
            }

            case MotionEvent.ACTION_UP: {

                if (mVelocityTracker != null) {
                    float deltaX = motionEvent.getRawX() - mDownX;
                    mVelocityTracker.addMovement(motionEvent);
                    // The argument 1000 gives velocities in pixels per second.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocityX = mVelocityTracker.getXVelocity();
                    float absVelocityX = Math.abs(velocityX);
                    float absVelocityY = Math.abs(mVelocityTracker.getYVelocity());
                    boolean dismiss = false;
                    boolean dismissRight = false;
                    // A drag beyond half the list width dismisses in the direction of travel; e.g.
                    // with a width of 1080, more than 540 px.
                    if (Math.abs(deltaX) > mViewWidth / 2) {

                        dismiss = true;
                        dismissRight = deltaX > 0;
                    } else if (mMinFlingVelocity <= absVelocityX && absVelocityX <= mMaxFlingVelocity && absVelocityY < absVelocityX) {
                        dismiss = (velocityX < 0) == (deltaX < 0);
                        dismissRight = mVelocityTracker.getXVelocity() > 0;
                    }
                    if (dismiss) {
                        // dismiss
                        dismiss(mRootRowView, mDownPosition, dismissRight);
                    } else if (mSwiping && mDownView != null) {
                        // A swipe that was not dismissed is snapped back, and the click listener
                        // is restored.
                        cancelUndoView(mDownView);
                    }

                    // Clears all per-gesture state so the next ACTION_DOWN starts fresh.
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                    mDownX = 0;
                    mDownView = null;
                    mDownPosition = ListView.INVALID_POSITION;
                    mSwiping = false;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // Any movement first flushes rows that were already swiped away, which ends their
                // undo window.
                removedMarkedItems();

                if (mVelocityTracker == null || mPaused) {
                    break;
                }

                mVelocityTracker.addMovement(motionEvent);
                float deltaX = motionEvent.getRawX() - mDownX;
                if (Math.abs(deltaX) > mSlop) {
                    mSwiping = true;
                    // Stops the list from taking over the gesture as a vertical scroll once the
                    // drag is horizontal.
                    mListView.requestDisallowInterceptTouchEvent(true);

                    // Cancel ListView's touch (un-highlighting the item)
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    // The cancel keeps the pointer index of the current event, and is fed to the
                    // list so that it drops its pressed-row highlight.
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (motionEvent.getActionIndex()
                                    << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    mListView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                if (mSwiping) {
                    // The row follows the finger while its alpha drops as 1 − 2·|dx|/width,
                    // limited to 0.15 or above; e.g. dx 270 of 1080 gives 0.5, and the floor is
                    // reached near 459 px.
                    mDownView.setTranslationX(deltaX);
                    mDownView.setAlpha(Math.max(0.15f, Math.min(1f,
                            1f - 2f * Math.abs(deltaX) / mViewWidth)));
                    // Consumed while swiping, so the list does not also handle the movement.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancel outside a tracked gesture needs no cleanup.
                if (mVelocityTracker == null) {
                    break;
                }

                if (mDownView != null) {

                    cancelUndoView(mDownView);
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDownX = 0;
                mDownView = null;
                mDownPosition = ListView.INVALID_POSITION;
                mSwiping = false;
                break;
            }

        }

        // Events not consumed above go back to the list for its own handling.
        return false;
    }

    /**
     * Restores the saved click listener even when the view is null, then disables the undo control
     * and animates the main area back to position 0 and full opacity.
     */
    private void cancelUndoView(View view) {

        mListView.setOnItemClickListener(mOnItemClickListener);

        if (view == null) {
            return;
        }

        if (view.findViewById(R.id.undo_button_container) != null) {
            view.findViewById(R.id.undo_button_container).setClickable(false);
        }

        if (view.findViewById(R.id.cell_main_area) != null) {
            view.findViewById(R.id.cell_main_area).
                    animate().
                    translationX(0).
                    alpha(1).
                    setDuration(mAnimationTime).
                    setListener(null);
        }

    }

    /**
     * Enables the undo control and fades the main area to transparent, leaving the undo area
     * behind it to be seen.
     */
    private void showUndoView(final View view) {

        if (view == null) {
            return;
        }

        if (view.findViewById(R.id.undo_button_container) != null) {
            view.findViewById(R.id.undo_button_container).setClickable(true);
        }

        if (view.findViewById(R.id.cell_main_area) != null) {
            view.findViewById(R.id.cell_main_area).
                    animate().
                    alpha(0).
                    setDuration(mAnimationTime).
                    setListener(null);
        }
    }

    /**
     * A marked row: its adapter position and the row view to collapse later.
     */
    class PendingDismissData implements Comparable<PendingDismissData> {
        public int position;
        public View view;

        public PendingDismissData(int position, View view) {
            this.position = position;
            this.view = view;
        }


        @Override
        public int compareTo(PendingDismissData other) {

            // Sorts in descending order of position, the same order as PendingPositionComparator.
            return other.position - position;
        }
    }

    public class PendingPositionComparator implements Comparator<PendingDismissData> {

        @Override
        public int compare(PendingDismissData lhs, PendingDismissData rhs) {

            // Descending by position, so that higher rows are handled before lower ones.
            return rhs.position - lhs.position;

        }
    }

    /**
     * canDismiss is asked on touch down, onDismiss gets each removed position, and onScroll
     * receives the list's scroll events.
     */
    public interface DismissScrollCallbacks {

        public boolean canDismiss(int position);

        public void onDismiss(ListView listView, int position);

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private View getViewForPosition(int position) {
        // Turns an adapter position into a child index; e.g. first visible 5, one header and
        // position 6 give index 2, and rows off screen yield null.
        int index = position - (mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount());
        View target = null;
        if (index >= 0 && index < mListView.getChildCount()) {
            target = mListView.getChildAt(index);
        }
        return target;
    }

    /**
     * Collapses a row without the swipe. If the row is off screen, the position is only queued and
     * is reported when a later collapse animation ends.
     */
    public void dismiss(int position) {
        View view = getViewForPosition(position);

        performDismiss(view, position);
    }

    /**
     * Duplicates are not checked, so the same position can be marked more than once.
     */
    public void markItem(int position, View view) {
        mMarkedItems.add(new PendingDismissData(position, view));
    }

    public void unMarkItem(int position) {
        // Matches are collected first and removed afterwards, because removing during the for-each
        // would break the iteration.
        ArrayList<PendingDismissData> removeList = new ArrayList<>();
        for (PendingDismissData data : mMarkedItems) {
            if (data.position == position) {
                removeList.add(data);
            }

        }

        for (PendingDismissData data : removeList) {
            mMarkedItems.remove(data);
        }
    }

    public boolean isItemMarked(int position) {
        for (PendingDismissData item : mMarkedItems) {

            if (item.position == position) {
                return true;
            }

        }

        return false;
    }

    public void removedMarkedItems() {
        // Highest positions are processed first, so removing one does not shift the positions of
        // the lower ones still waiting.
        Collections.sort(mMarkedItems, new PendingPositionComparator());
        for (final PendingDismissData data : (mMarkedItems)) {

            performDismiss(data.view, data.position);
        }
        mMarkedItems.clear();

    }

    /**
     * Like removedMarkedItems, but it reports every marked position at once, highest first, with
     * no collapse animation.
     */
    public void removedMarkedItemsHard() {
        Collections.sort(mMarkedItems, new PendingPositionComparator());
        for (final PendingDismissData data : (mMarkedItems)) {

            mCallbacks.onDismiss(mListView, data.position);
        }
        mMarkedItems.clear();

    }

    private void performDismiss(final View view, int pos) {
        final int dismissPosition = pos;
        // Queued before the animation starts, so that the end handler of any collapse can report
        // it.
        mPendingDismissList.add(pos);
        // Animate out and then remove the item from the adapter.
        if (view != null) {
            final ViewGroup.LayoutParams lp = view.getLayoutParams();
            final int originalHeight = view.getHeight();

            // Shrinks the row from its current height to 1 px over the short animation time.
            ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).
                    setDuration(mAnimationTime);

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {


                    String pending = "";

                    for (Integer position : mPendingDismissList) {
                        pending += " " + position;

                    }

                    boolean tightPack = false;
                    // When this collapse ends, every queued position above this one and this one
                    // itself are reported and dequeued. If this one was found, the lower ones are
                    // flushed too; e.g. queue [7,3,5] ending for 5 reports 7, 5, then 3.
                    for (Integer listPosition : mPendingDismissList) {

                        if (listPosition > dismissPosition) {

                            mPendingDismissList.remove(listPosition);
                            mCallbacks.onDismiss(mListView, listPosition);
                        } else if (listPosition == dismissPosition) {

                            mPendingDismissList.remove(listPosition);
                            mCallbacks.onDismiss(mListView, listPosition);
                            tightPack = true;
                            continue;

                        }
                    }

                    // Dismiss the remaining lower positions once the current one was handled
                    if (tightPack) {
                        for (Integer listPosition : mPendingDismissList) {
                            mPendingDismissList.remove(listPosition);
                            mCallbacks.onDismiss(mListView, listPosition);
                        }
                    }

                    // Reset view presentation
                    view.setAlpha(1f);
                    view.setTranslationX(0);
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    lp.height = originalHeight;
                    view.setLayoutParams(lp);

                }
            });

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Each animation frame writes the current animated height into the layout
                    // params.
                    lp.height = (Integer) valueAnimator.getAnimatedValue();
                    view.setLayoutParams(lp);
                }
            });

            animator.start();
        }
    }

    /**
     * Rows without a cell_main_area are dismissed at once and every mark is cleared. Other rows
     * are marked, and their main area slides off by one list width while the list's item clicks
     * are disabled; the undo view is shown once the slide ends.
     */
    @SuppressLint("NewApi")
    private void dismiss(final View view, final int pos, final boolean right) {

        View mainView = view.findViewById(R.id.cell_main_area);

        if (mainView == null) {
            mCallbacks.onDismiss(mListView, pos);
            mMarkedItems.clear();
        } else {

            markItem(pos, view);

            // Below API 16, start and end work goes through an animator listener; from API 16 on,
            // withStartAction and withEndAction do the same.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {


                mainView.animate()
                        .translationX(right ? mViewWidth : -mViewWidth)
                        .alpha(0)
                        .setDuration(mAnimationTime)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {

                                showUndoView(view);

                            }

                            @Override
                            public void onAnimationStart(Animator animator) {
                                // Disable ListView's click listener
                                mListView.setOnItemClickListener(null);

                            }

                        });
            } else {
                //Android API Compatibility

                mainView.animate().translationX(right ? mViewWidth : -mViewWidth)
                        .alpha(0)
                        .setDuration(mAnimationTime)
                        .withStartAction(new Runnable() {
                            @Override
                            public void run() {

                                // Disable ListView's click listener
                                mListView.setOnItemClickListener(null);
                            }

                        })
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {

                                showUndoView(view);

                            }
                        });

            }
        }
    }


}
