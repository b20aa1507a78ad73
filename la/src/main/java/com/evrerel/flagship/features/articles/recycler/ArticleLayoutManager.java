/*
 * Lays out adapter items as full-size pages in a horizontal row, lets the user drag or swipe
 * between them, and snaps to a whole page afterwards. onLayoutChildren picks an anchor: the child
 * nearest the viewport centre, a requested position, or the child at mAnchorPos after a
 * configuration change. It then calls fillLeft and fillRight to place up to two pages left of the
 * anchor and the anchor plus up to two pages on its right. scrollHorizontallyBy adds pages at
 * either edge as they are needed and shifts all children. One ViewInfo instance records the
 * anchor's position and edges and is shared by layout, scrolling and the idle check in
 * onScrollStateChanged.
 */
package com.evrerel.flagship.features.articles.recycler;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.evrerel.flagship.features.articles.recycler.holders.ArticleViewHolder;

/**
 * Child order follows left-to-right page order, because fillLeft inserts at index 0 and fillRight
 * appends. findFirstVisibleView, smoothScrollToPosition and scrollHorizontallyBy rely on this when
 * they read child 0 or the last child.
 */
public class ArticleLayoutManager extends RecyclerView.LayoutManager implements ArticlesRecyclerView.SwipeableLayoutManager {
    /**
     * Position that getAnchorView looks for while mConfigChange is true, and that onLayoutChildren
     * compares with the current position before honouring mAnchorPosHolder.
     */
    public int mAnchorPos;
    /**
     * One-shot start position for the next layout, used only when no anchor view is taken; it is
     * reset to -1 at the end of every onLayoutChildren.
     */
    public int mAnchorPosHolder = -1;
    /**
     * Set only between onAttachedToWindow and onDetachedFromWindow and null otherwise, so the
     * swipe methods and getCurrentArticleState need an attached view.
     */
    public RecyclerView recyclerView;
    /**
     * Either this flag or shouldBlockScroll turns off horizontal scrolling through
     * canScrollHorizontally.
     */
    boolean blockedHorizontalScroll;
    private boolean shouldBlockScroll;
    private int mScrollStartPos = -1;
    /**
     * Maps an adapter position to a detached view so the fill methods can reattach it instead of
     * binding a new one; each reattached entry is removed.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    /**
     * Sign of the last consumed scroll: 1 for right, -1 for left, 0 for none. It becomes the snap
     * direction when a drag ends.
     */
    private int mCurrentScroll = 0;
    public boolean mConfigChange = false;
    private Context mContext;
    /**
     * The single shared anchor snapshot; its pos is compared with the centred position when
     * scrolling goes idle.
     */
    private ViewInfo mAnchorViewInfo = new ViewInfo();
    private boolean canScroll = true;
    /**
     * State from the previous onScrollStateChanged call, kept so the end of a drag can be
     * detected.
     */
    private int mPreviousState = 0;

    public ArticleLayoutManager(Context context) {
        this.mContext = context;
    }

    @Override
    public final void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerView = null;
    }

    @Override
    public final void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Drops every child, so the next layout finds no anchor view and fills from
        // mAnchorPosHolder, or from position 0 when that is -1.
        removeAllViews();
    }

    @Override
    public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // MATCH_PARENT both ways, so every item fills the page in both directions.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    /**
     * Posted by the swipe methods so the smooth scroll starts on the next animation frame; the
     * target is clamped so a swipe past the last page goes to the last page.
     */
    final class ScrollRunnable implements Runnable {

        private final int pos;

        public ScrollRunnable(int pos) {
            this.pos = pos;
        }

        @Override
        public void run() {
            int finalPosition = Math.min(pos, getItemCount() - 1);
            recyclerView.smoothScrollToPosition(finalPosition);
        }
    }

    @Override
    public void onSwipeLeft() {
        // Targets the page after the leftmost visible one, moving one page forward, and does
        // nothing when no child overlaps the viewport.
        final View firstView = findFirstVisibleView();
        if (firstView == null) {
            return;
        }
        final int leftPosition = getPosition(firstView);
        ViewCompat.postOnAnimation(recyclerView, new ScrollRunnable(leftPosition + 1));

    }

    @Override
    public void onSwipeRight() {
        // Targets the leftmost visible page itself, so a page partly scrolled out to the left is
        // brought back in full.
        final View firstView = findFirstVisibleView();
        if (firstView == null) return;

        final int leftPosition = getPosition(firstView);
        ViewCompat.postOnAnimation(recyclerView, new ScrollRunnable(leftPosition));
    }

    /**
     * Rect.intersect needs a positive overlap, so a page whose right edge is exactly 0 does not
     * count. A fresh Rect is built for each child because intersect overwrites it.
     */
    private View findFirstVisibleView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect rect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            if (rect.intersect(0, 0, getWidth(), getHeight())) return child;
        }
        return null;
    }

    private void fillLeft(ViewInfo viewInfo, RecyclerView.Recycler recycler) {
        // Lays out items to the left of the given view, reusing cached views where possible.
        int start;
        int currentRight;
        // With an anchor, the fill continues outward from its recorded position and left edge;
        // without one it starts from mAnchorPosHolder with x = 0 as the boundary.
        if (viewInfo != null) {
            start = viewInfo.pos;
            currentRight = viewInfo.left;
        } else {
            start = mAnchorPosHolder;
            currentRight = 0;
        }

        final int visible = 2;
        // At most two pages go to the left, from start - 1 down to start - 2 and never below 0.
        // For example, start 5 at left 0 with width 1080 places page 4 at -1080..0 and page 3 at
        // -2160..-1080.
        int atLeastOnePos = Math.max(0, start - visible);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY);

        int numVisible = visible;
        int curPos = start - 1;
        while (curPos >= atLeastOnePos && numVisible > 0) {
            View child = viewCache.get(curPos);
            if (child == null) {
                child = recycler.getViewForPosition(curPos);
                // Index 0 keeps child order left to right, since each new page lies left of all
                // earlier ones.
                addView(child, 0);
                measureChildWithDecorationsAndMargin(child, widthSpec, heightSpec);
                int bottom = getDecoratedMeasuredHeight(child);
                // The page's right edge is pinned to currentRight and its left edge follows from
                // the measured width.
                layoutDecorated(child, currentRight - getDecoratedMeasuredWidth(child), 0,
                                currentRight, bottom);
                if (getRight(child) <= 0) numVisible--;
            } else {
                // A cached view keeps its old bounds, so the next boundary comes from where it
                // already sits.
                attachView(child, 0);
                viewCache.remove(curPos);
            }

            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (holder instanceof ArticleViewHolder) {
                ((ArticleViewHolder) holder).pos = curPos;
            }
            // Moves the boundary to this page's left edge for the next page.
            currentRight = getDecoratedRight(child) - getDecoratedMeasuredWidth(child);

            curPos--;
        }
    }

    /**
     * Places the page at start itself and then continues right from the given left edge. Because
     * the start page is placed again, scrollHorizontallyBy caches and detaches the last child
     * before calling this.
     */
    private void fillRight(ViewInfo viewInfo, RecyclerView.Recycler recycler) {
        int start;
        int currentLeft;
        if (viewInfo != null) {
            start = viewInfo.pos;
            currentLeft = viewInfo.left;
        } else {
            start = mAnchorPosHolder;
            currentLeft = 0;
        }

        int curPos = start;
        // A start of -1 begins at page 0, but finalCurPos still counts from -1, so only pages 0
        // and 1 are placed.
        if (curPos < 0) {
            curPos = 0;
        }

        int widthSpec = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY);

        final int visible = 2;
        int numVisible = visible;
        // With start 5, left 0 and width 1080, page 5 goes to 0..1080, page 6 to 1080 (numVisible
        // 1) and page 7 to 2160 (numVisible 0). An empty adapter gives -1 here and nothing is
        // placed.
        int finalCurPos = Math.min(start + visible, getItemCount() - 1);
        while (curPos <= finalCurPos && numVisible > 0) {
            View child = viewCache.get(curPos);
            if (child == null) {
                child = recycler.getViewForPosition(curPos);
                // Appending with -1 keeps child order left to right.
                addView(child, -1);
                measureChildWithDecorationsAndMargin(child, widthSpec, heightSpec);
                int bottom = getDecoratedMeasuredHeight(child);
                layoutDecorated(child, currentLeft, 0, currentLeft + getDecoratedMeasuredWidth(child),
                                bottom);
                if (getDecoratedLeft(child) >= getWidth()) numVisible--;
            } else {
                attachView(child);
                viewCache.remove(curPos);
            }

            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (holder instanceof ArticleViewHolder) {
                ((ArticleViewHolder) holder).pos = curPos;
            }
            // The next page starts exactly where this one ends.
            currentLeft = getRight(child);
            curPos++;
        }
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext()) {

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The vector carries only a direction, found by comparing the target with the
                // position of child 0, the leftmost page; with no children it is null.
                if (ArticleLayoutManager.this.getChildCount() == 0)
                    return null;
                final int firstViewPos = getPosition(ArticleLayoutManager.this.getChildAt(0));
                final int direction = targetPosition < firstViewPos ? -1 : 1;
                return new PointF(direction, 0);
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * Adapter position of the anchor page, or NO_POSITION when there is none.
     */
    public final int getCurrentPosition() {
        View view = getAnchorView();
        return view != null ? getPosition(view) : RecyclerView.NO_POSITION;
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        ViewInfo viewInfo;
        View anchor;
        // A pending request applies only while the current page equals mAnchorPos; otherwise the
        // fill resumes from the anchor's position and left edge, so a relayout keeps the page in
        // place. The anchor must be read here, before detachAndScrapAttachedViews leaves no
        // children.
        if (mAnchorPosHolder >= 0 && getCurrentPosition() == mAnchorPos) {
            viewInfo = null;
        } else {
            anchor = getAnchorView();
            if (anchor != null) {
                viewInfo = mAnchorViewInfo;
                viewInfo.update(anchor);
            } else {
                viewInfo = null;
            }
        }

        // Every child goes to the recycler's scrap, so the fills below get the same views back for
        // positions still in range.
        detachAndScrapAttachedViews(recycler);
        viewCache.clear();
        int childCount = getChildCount();
        int i = childCount - 1;
        View theView;
        while (i >= 0) {
            theView = getChildAt(i);
            int pos = getPosition(theView);
            viewCache.put(pos, theView);
            detachViewAt(i);
            i--;
        }

        fillLeft(viewInfo, recycler);
        fillRight(viewInfo, recycler);
        // Any view still cached after both fills was not placed and goes back to the recycler.
        for (i = 0; i < viewCache.size(); i++) {
            View removingView = viewCache.valueAt(i);
            recycler.recycleView(removingView);
        }
        // Clears the one-shot request so later layouts follow the anchor again.
        mAnchorPosHolder = -1;
    }

    @Override
    public final boolean canScrollHorizontally() {
        return !shouldBlockScroll && !blockedHorizontalScroll;
    }

    @Override
    public final int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int dxConsumed = 0;
        int childCount = getChildCount();
        View firstChild;
        View lastChild;

        if (childCount != 0) {
            firstChild = getChildAt(0);
            lastChild = getChildAt(childCount - 1);
            int totalWidth = getRight(lastChild) - getDecoratedLeft(firstChild);

            // Nothing scrolls unless the laid-out pages are wider than the viewport, so a lone
            // full-width page cannot be dragged.
            if (totalWidth > getWidth()) {
                // If going into past, scroll limit is the current child; otherwise, it's the child
                // that's off the viewport edge.
                if (dx < 0) {
                    firstChild = getChildAt(0);
                    // First left -50 with dx -100 gives a limit of -50. If the first child is not
                    // page 0, pages are added and all of dx is used; otherwise only -50 is used
                    // and page 0 ends flush with x = 0. With first left -300 the limit equals dx
                    // and nothing is added.
                    int scrollLimit = Math.max(getDecoratedLeft(firstChild), dx);

                    // fill new views while the scroll limit isn't reached and there are more items
                    if (scrollLimit > dx && getPosition(firstChild) > 0) {
                        ViewInfo viewInfo = mAnchorViewInfo;
                        viewInfo.update(firstChild);
                        // fillLeft starts one position before firstChild, so firstChild itself
                        // stays attached.
                        fillLeft(viewInfo, recycler);
                        dxConsumed = dx;
                    } else {
                        dxConsumed = scrollLimit;
                    }
                } else if (dx > 0) {
                    int scrollLimit = getChildCount();
                    lastChild = getChildAt(scrollLimit - 1);
                    // Last child right 1200, getWidth() 1080 and dx 200 give a limit of 120 < 200, so
                    // more items are filled on the right if any exist.
                    scrollLimit = getRight(lastChild) - getWidth();
                    scrollLimit = Math.min(scrollLimit, dx);
                    if (scrollLimit < dx && getPosition(lastChild) < getItemCount() - 1) {
                        // fillRight begins at the last child's own position, so that child is
                        // cached and detached first and then reattached, rather than a second view
                        // being bound for the same position.
                        viewCache.clear();
                        int pos = getPosition(lastChild);
                        viewCache.put(pos, lastChild);
                        detachViewAt(getChildCount() - 1);
                        ViewInfo viewInfo = mAnchorViewInfo;
                        viewInfo.update(lastChild);
                        fillRight(viewInfo, recycler);
                        dxConsumed = dx;
                    } else {
                        dxConsumed = scrollLimit;
                    }
                }
            }
        }
        // Children move opposite to dx: a positive dx shifts pages left.
        offsetChildrenHorizontal(-dxConsumed);
        // The sign is recorded even when dx was clipped.
        if (dxConsumed > 0) {
            mCurrentScroll = 1;
        } else if (dxConsumed < 0) {
            mCurrentScroll = -1;
        } else {
            mCurrentScroll = 0;
        }
        return dxConsumed;
    }

    @Override
    public final void onScrollStateChanged(final int state) {
        if (getChildCount() == 0) return;

        // The previous state is saved before being overwritten, so this call can tell that a drag
        // has just ended, whether the new state is settling or idle.
        final int prevState = mPreviousState;
        mPreviousState = state;
        // When a drag ends, snap to a whole page, aiming the scroller along the direction of the
        // last consumed scroll.
        if (prevState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // The scroller gets a fixed direction from the last consumed scroll instead of working
            // it out from the target.
            final PointF scrollVector = new PointF(mCurrentScroll, 0);
            CenterSmoothScroller scroller = new CenterSmoothScroller(mContext) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return scrollVector;
                }
            };

            final View view = findFirstVisibleView();
            if (view == null) return;

            final int firstVisiblePos = getPosition(view);
            // A negative position means the view has no adapter position; a full layout is
            // requested, and the idle check below is skipped.
            if (firstVisiblePos < 0) {
                requestLayout();
                return;
            }

            final int scrolledOutWidth = -view.getLeft();
            final int viewWidth = view.getWidth();
            // A page at left -600 with width 1080 is 0.56 scrolled out, so the next page is the
            // target; at left -400 (0.37) the same page is snapped back.
            final float percentVisible = (float) scrolledOutWidth / viewWidth;

            if (percentVisible > 0.5f) {
                scroller.setTargetPosition(Math.min(firstVisiblePos + 1, getItemCount() - 1));
            } else {
                scroller.setTargetPosition(firstVisiblePos);
            }

            startSmoothScroll(scroller);
        }

        // When idle, relayout if the centred item differs from the position last stored in
        // mAnchorViewInfo.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            int currentPos = getCurrentPosition();
            if (mAnchorViewInfo.pos != currentPos) {
                requestLayout();
            }
        }
    }

    private View getAnchorView() {
        View res = null;
        // Starting at getWidth() means a child whose centre is getWidth() or more from the viewport centre
        // never qualifies, and null is returned if none does.
        int bestDistance  = getWidth();
        // After a configuration change, the anchor is found only by matching mAnchorPos and
        // bestDistance is not used; null comes back if that position is not laid out.
        if (mConfigChange) {
            for (int i = 0, num = getChildCount(); i < num; i++) {
                View child = getChildAt(i);
                int pos = getPosition(child);
                if (pos == mAnchorPos) {
                    res = child;
                }
            }
        } else {
            int currentX = getWidth() / 2;

            for (int i = 0, num = getChildCount(); i < num; i++) {
                View child = getChildAt(i);
                int centerX = (getDecoratedLeft(child) + getRight(child)) / 2;
                int distance = currentX - centerX;
                // Strict less-than keeps the earlier child on a tie. With width 1080, a page at
                // -300..780 has distance 300 and the next at 780..1860 has distance -780, so the
                // first is chosen.
                if (Math.abs(distance) < Math.abs(bestDistance)) {
                    res = child;
                    bestDistance = distance;
                }
            }
        }
        return res;
    }

    /**
     * Snapshot of the centred article: its adapter position, the adapter position of the first
     * child in its textLayout, and how far that child is scrolled above the top. If the page or an
     * ArticleViewHolder is not found, a default ArticleState is returned.
     */
    public final ArticleState getCurrentArticleState() {
        View currView = findViewByPosition(getCurrentPosition());

        if (currView == null) {
            return new ArticleState();
        }

        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(currView);
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            final int currentScroll;
            final int currentPos;
            if (articleViewHolder.textLayout.getChildCount() > 0) {
                View currentTextView = articleViewHolder.textLayout.getChildAt(0);
                articleViewHolder.textLayout.getLayoutManager();
                // Negating the decorated top turns a child starting 250 pixels above the top into
                // a scroll of 250.
                currentScroll = -articleViewHolder.textLayout.getLayoutManager().getDecoratedTop(currentTextView);
                RecyclerView.ViewHolder textViewHolder = articleViewHolder.textLayout.getChildViewHolder(currentTextView);
                currentPos = textViewHolder.getAdapterPosition();
            } else {
                // An empty textLayout reports text position 0 and scroll 0.
                currentScroll = 0;
                currentPos = 0;
            }
            return new ArticleState(articleViewHolder.getAdapterPosition(), currentPos, currentScroll);
        }
        return new ArticleState();
    }

    /**
     * Right edge from the decorated left plus the decorated measured width, used by the fill and
     * scroll code.
     */
    private int getRight(View child) {
        return getDecoratedLeft(child) + getDecoratedMeasuredWidth(child);
    }

    /**
     * Shrinks each spec by the child's margins plus the item-decoration insets before measuring,
     * so a page and its decorations together fit the given size.
     */
    private void measureChildWithDecorationsAndMargin(View child, int widthSpec, int heightSpec) {
        Rect decorRect = new Rect();
        calculateItemDecorationsForChild(child, decorRect);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        widthSpec = updateSpecWithExtra(widthSpec, lp.leftMargin + decorRect.left, lp.rightMargin + decorRect.right);
        heightSpec = updateSpecWithExtra(heightSpec, lp.topMargin + decorRect.top, lp.bottomMargin + decorRect.bottom);
        child.measure(widthSpec, heightSpec);
    }

    private static int updateSpecWithExtra(int spec, int startInset, int endInset) {
        if (startInset != 0 || endInset != 0) {
            int mode = View.MeasureSpec.getMode(spec);
            // UNSPECIFIED specs carry no size to shrink and pass through unchanged. For example,
            // EXACTLY 1080 with insets of 10 and 10 becomes EXACTLY 1060.
            if (mode == View.MeasureSpec.AT_MOST || mode == View.MeasureSpec.EXACTLY) {
                return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(spec) - startInset - endInset, mode);
            }
        }
        return spec;
    }

    /**
     * Snapshot of one child's adapter position and decorated bounds; update overwrites every
     * field, and the fill methods read pos and left from it.
     */
    final class ViewInfo {
        int bottom;
        int left;
        int pos;
        int right;
        int top;

        public final void update(View view) {
            this.pos = getPosition(view);
            this.left = getDecoratedLeft(view);
            this.right = getDecoratedRight(view);
            this.top = getDecoratedTop(view);
            this.bottom = getDecoratedBottom(view);
        }
    }
}
