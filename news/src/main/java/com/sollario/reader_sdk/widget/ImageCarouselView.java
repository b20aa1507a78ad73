/*
 * Horizontal RecyclerView carousel of page images that sizes each item from the carousel's height
 * relative to the screen, adds edge margins through an item decoration, and reports which item
 * sits in the middle as the carousel scrolls. Each constructor runs init, which builds the
 * adapter, layout manager, a snap-to-start smooth scroller, a scroll-state listener and the
 * decoration, in that order. Most public setters forward to that adapter and pass any thrown error
 * to ReaderManager.reportError instead of letting it escape. The scroll listener, the click
 * wrapper and scrollToSelectedChild share three flags that decide whether a main-image change
 * counts as user-initiated, and all three are cleared when scrolling goes idle.
 */
package com.sollario.reader_sdk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.adapter.ImageCarouselAdapter;
import com.sollario.reader_sdk.component.images.ImageOptions;
import com.sollario.reader_sdk.component.listener.OnClickedIndexListener;
import com.sollario.reader_sdk.component.listener.OnMainImageChangedListener;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageBrowserPage;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageCarouselView extends RecyclerView
{
	private static final String TAG = ImageCarouselView.class.getSimpleName();

	/** The Image carousel adapter. */
	protected ImageCarouselAdapter mImageCarouselAdapter;

	/** The image options. */
	protected ImageOptions mImageOptions;

	/** The max image width. */
	protected int mMaxImageWidth = -1;

	/** The current page. */
	protected int mCurrentPage = -1;

    /** Flag: Determines if the scroller is currently on the move*/
    protected  boolean mIsScrollerMoving;

    /** Flag: Determines if the user has initiated a scrolling action*/
    protected  boolean mIsUserScrolling;

    /** Flag: Determines if user scrolling has been from a user click action*/
    protected  boolean mIsUserClick;

    /** Flag: Should auto width or not.*/
    protected boolean mAutoWidth;

    /** The main image selection changed listener. */
    protected OnMainImageChangedListener mOnMainImageChangedListener;

    /** Divider margin for item decoration.*/
    protected int mDividerMargin;

    /** Our linear layout manager.*/
    protected LinearLayoutManager mLayoutManager;
    /**
     * Created once in init and reused for every smooth scroll; its target position is set just
     * before each start, and SNAP_TO_START aligns the target item with the leading edge.
     */
    protected SmoothScroller smoothScroller;

    /** Flag: pop up or not.*/
    protected boolean mIsPopup = false;

    /** Falg: Should Image Carousel uses page's display name or not*/
    protected boolean mUsePageDisplayName = false;

    /** Falg: Should Image Carousel uses page label or not*/
    protected boolean mUsePageLabel = true;

    /** The ItemDecoration*/
    protected ItemDecoration mItemDecoration;

    /** The {@link ItemDecoration} will be used*/
    protected boolean enableItemDecoration = true;

    public ImageCarouselView(final Context context)
    {
		super(context);
		// Each constructor ends in init, so field initializers have already run and the adapter is
		// created with the default label flags (display name off, page label on).
		init(context);
	}

	public ImageCarouselView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public ImageCarouselView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	protected void init(final Context context)
    {
		try
		{
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.image_carousel_view, this, true);

			mAutoWidth = false;
            // mImageOptions is still null here because no setter can run before the constructor
            // finishes; setImageOptions forwards options to the adapter later.
            mImageCarouselAdapter = getCarouselAdapter(mImageOptions);
            mImageCarouselAdapter.setUsePageDisplayName(mUsePageDisplayName);
            mImageCarouselAdapter.setUsePageLabel(mUsePageLabel);

            // The decoration built at the end of init uses this offset as its unit, so it must be
            // read before updateItemDecoration is called.
            mDividerMargin= context.getResources().getDimensionPixelOffset(R.dimen.offset);

			setHasFixedSize(true);
			setAdapter(mImageCarouselAdapter);

            mLayoutManager = createLayoutManager(context);
            smoothScroller = new LinearSmoothScroller(context) {
                @Override
                protected int getHorizontalSnapPreference() {
                    return SNAP_TO_START;
                }
            };

			setLayoutManager(mLayoutManager);

            addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState)
                {
                    // A drag marks the scroll as user-driven until the next idle state, so a fling
                    // that follows the drag still counts as user scrolling.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                    {
                        mIsUserScrolling = true;
                    }
                    else if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    {
                        // Idle ends every kind of motion, so all three flags reset together,
                        // including a click flag set by the click wrapper.
                        mIsScrollerMoving=false;
                        mIsUserScrolling=false;
                        mIsUserClick = false;
                    }
                    else if(newState == RecyclerView.SCROLL_STATE_SETTLING)
                    {
                        mIsScrollerMoving=true;
                    }

                    // The adapter's delay is on only while settling without a drag in the same
                    // gesture, such as a smooth scroll started by scrollToSelectedChild; a drag
                    // followed by a fling leaves it off because mIsUserScrolling stays true until
                    // idle.
                    mImageCarouselAdapter.mAddDelay = mIsScrollerMoving && ! mIsUserScrolling;
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                {
                    super.onScrolled(recyclerView, dx, dy);
                    // Every scroll step recomputes the middle item, so the listener may receive
                    // the same index many times during one scroll.
                    updateScrolledPosition();
                }
            });

            // Runs last so the decoration sees mDividerMargin; it adds nothing when
            // enableItemDecoration is false.
            updateItemDecoration();
        }
		catch (Throwable e)
        {
            // Anything thrown during setup is reported and swallowed, so fields assigned after the
            // failing step stay null; the null checks on mImageCarouselAdapter and mLayoutManager
            // in later methods depend on that.
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
	}

	/**
	 * Factory for the horizontal, non-reversed manager. It is protected so a subclass can supply
	 * its own, and init stores whatever it returns in mLayoutManager.
	 */
	protected LinearLayoutManager createLayoutManager(final Context context)
    {
        return new LinearLayoutManager(context, HORIZONTAL, false)
        {
            @Override
            public boolean checkLayoutParams(final RecyclerView.LayoutParams lp)
            {
                try
                {
                    final int screenHeight = DeviceUtils.getScreenSize(context)[1];

                    final int layoutWidth = getWidth();

                    final double maxWidthPercentage = context.getResources().getInteger(R.integer.page_browser_image_width_max_percentage) / 100.0;
                    final int maxWidth = (int) (layoutWidth * maxWidthPercentage);
                    // Whichever branch is taken, mMaxImageWidth ends up equal to maxWidth, so a
                    // value from setMaxImageWidth lasts only until the next layout-params check.
                    if (mMaxImageWidth != maxWidth || mAutoWidth)
                    {
                        mMaxImageWidth = maxWidth;
                    }

                    final double layoutHeight = getHeight();
                    final double heightPercent = layoutHeight / screenHeight;
                    // Extra room for the page number label on non-tablet devices
                    double additionalWidth = (DeviceUtils.isXLargeTablet(context) || !mImageCarouselAdapter.isShowPageNumbers()) ? 0.0 : (PSUtils.dpToPx(15) * 2.0) + (PSUtils.dpToPx(4) * 2.0);
                    // The carousel width is scaled by the carousel-to-screen height ratio. For
                    // example, width 1000 and height 300 on a 2000 px screen gives 1000 × 0.15 =
                    // 150, plus additionalWidth.
                    final int newWidth = (int) (getWidth() * heightPercent + additionalWidth);
                    // Example: with the max-percentage resource at 40, a 1000 px carousel caps
                    // items at 400, so 150 is kept but 450 becomes 400.
                    if (newWidth < mMaxImageWidth)
                    {
                        lp.width = newWidth;
                    }
                    else
                    {
                        lp.width = mMaxImageWidth;
                    }
                }
                catch (Exception e)
                {
                    ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    exception.setInternalException(e);
                    ReaderManager.reportError(exception);
                }
                // Returns true even after a reported failure, so the params keep whatever width
                // they already had.
                return true;
            }

            @Override
            protected void calculateExtraLayoutSpace(State state, int[] extraLayoutSpace)
            {
                extraLayoutSpace[0] = mMaxImageWidth;
                extraLayoutSpace[1] = mMaxImageWidth;

                super.calculateExtraLayoutSpace(state, extraLayoutSpace);
            }
        };
    }

    /**
     * Update the scrolled position re current main image.
     */
    protected void updateScrolledPosition()
    {
        try
        {
            // With an empty adapter both finders return -1 and itemCount - 1 is also -1, so the
            // first branch sets middleItem to -1 and the listener is skipped.
            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            int itemCount = mImageCarouselAdapter.getItemCount();

            int middleItem = 0;
            // When the last item is visible, it is reported instead of the midpoint, so the final
            // page can become the main image.
            if (lastVisibleItem == itemCount-1)
            {
                middleItem = lastVisibleItem;
            }
            else if(lastVisibleItem > 1 && firstVisibleItem != 0)
            {
                // Example: first 3 and last 7 give round(5.0) = 5; first 2 and last 5 give
                // round(3.5) = 4.
                middleItem = Math.round((firstVisibleItem + lastVisibleItem) / 2.0f);
            }

            if(middleItem > -1 && mOnMainImageChangedListener!=null)
            {
                // The flag is true while a drag is in progress or after a click on another page,
                // until the scroll goes idle.
                mOnMainImageChangedListener.onMainImageChanged(middleItem, mIsUserScrolling || mIsUserClick);
            }
        }
        catch (Exception e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Protected factory so a subclass can supply its own adapter; it is called from init during
     * construction.
     */
    protected ImageCarouselAdapter getCarouselAdapter(ImageOptions imageOptions)
    {
        return new ImageCarouselAdapter(imageOptions);
    }

	/**
	 * Simple get list of carousel images.
	 */
	public List<PageBrowserPage> getImageUrls()
	{
        try
        {
            if (mImageCarouselAdapter != null)
            {
                return mImageCarouselAdapter.getItems();
            }
        }
        catch (Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }

        // Returns an empty list when there is no adapter or reading fails, unlike getItems, which
        // returns null when there is no adapter.
        return new ArrayList<>();
    }

	/**
	 * Set the list of pages for the carousel to display.
	 *
	 * @param pages List of pages for each carousel image
	 */
	public void setItems(final List<PageBrowserPage> pages)
    {
        try
        {
            if (mImageCarouselAdapter != null)
            {
                mImageCarouselAdapter.setItems(pages);
            }
        }
        catch (Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    public List<PageBrowserPage> getItems()
    {
        // Unlike getImageUrls, this is not wrapped in error reporting and returns null when there
        // is no adapter.
        return mImageCarouselAdapter!=null? mImageCarouselAdapter.getItems():null;
    }


    /**
	 * Sets the image click listener.
	 *
	 * @param onClickListener the new image click listener
	 */
	public void setImageClickListener(final OnClickedIndexListener onClickListener)
	{
        try {
            if (mImageCarouselAdapter != null) {
                mImageCarouselAdapter.setItemClickListener(new OnClickedIndexListener() {
                    @Override
                    public void onClick(View v, int index) {
                        // A click on a page other than the current one marks the scroll that
                        // follows as user-initiated; the flag clears at the next idle state.
                        if (index != mCurrentPage) {
                            mIsUserClick = true;
                        }
                        onClickListener.onClick(v, index);
                    }
                });
            }
        }
        catch (Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Sets the main image changed listener.
     *
     * @param onMainImageChangedListener the new main image changed listener
     */
    public void setOnMainImageChangedListener(final OnMainImageChangedListener onMainImageChangedListener)
    {
        mOnMainImageChangedListener = onMainImageChangedListener;
    }

    /**
     * Sets the current page.
     *
     * @param currentPage the new selected page
     */
    public void setCurrentPage(int currentPage)
    {
        try
        {
            // Stored even when there is no adapter, because the click wrapper compares clicked
            // indices against it.
            mCurrentPage = currentPage;
            if (mImageCarouselAdapter != null)
            {
                mImageCarouselAdapter.setSelectedPage(currentPage);
            }
        }
        catch (Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    /**
	 * <b>Note:</b> If there is no carousel adapter set then this will always return the default state of false
	 *
	 * @return - True if showing page numbers, else false
	 */
	public boolean isShowPageNumbers()
    {
        try
        {
            if (mImageCarouselAdapter != null)
            {
                return mImageCarouselAdapter.isShowPageNumbers();
            }
        }
        catch (Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }

        return false;
    }

	/**
	 * Set whether the page number button will be shown for each image
	 *
	 * @param showPageNumbers - True to show page buttons, else false
	 */
	public void setShowPageNumbers(final boolean showPageNumbers)
    {
        try
        {
            if (mImageCarouselAdapter != null)
            {
                mImageCarouselAdapter.setShowPageNumbers(showPageNumbers);
            }
        }
        catch (Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    public int getMaxImageWidth()
    {
        return mMaxImageWidth;
    }

    public void setMaxImageWidth(final int maxImageWidth)
    {
        mAutoWidth = false;
        // Also turns auto width off; checkLayoutParams still replaces this value with its own
        // computed cap.
        mMaxImageWidth = maxImageWidth;
    }

    public boolean isPopup()
    {
        return mIsPopup;
    }

    public void setPopup(boolean isPopup)
    {
        try
        {
            // Kept locally so isPopup answers even without an adapter.
            mIsPopup = isPopup;
            if(mImageCarouselAdapter!=null)
            {
                mImageCarouselAdapter.setPopup(isPopup);
            }
        }
        catch(Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    public void scrollToSelectedChild(int position, boolean isSmooth)
    {
        scrollToSelectedChild(position, isSmooth, false);
    }

    /**
     * Moves the given position to the leading edge, either animated by the shared snap-to-start
     * scroller or at once with zero offset. Passing clearUserInteractionFlag true makes main-image
     * callbacks during this scroll report false for user action.
     */
    public void scrollToSelectedChild(int position, boolean isSmooth, boolean clearUserInteractionFlag)
    {
        try
        {
            if (mLayoutManager != null)
            {
               if(clearUserInteractionFlag)
               {
                   mIsUserScrolling = false;
                   mIsUserClick = false;
               }

               if(isSmooth && smoothScroller!=null)
               {
                   smoothScroller.setTargetPosition(position);
                   mLayoutManager.startSmoothScroll(smoothScroller);
               }
               else
               {
                   // An offset of 0 gives the same start alignment as the smooth scroller's
                   // SNAP_TO_START.
                   mLayoutManager.scrollToPositionWithOffset(position, 0);
               }
            }
        }
        catch (Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    public void setImageOptions(ImageOptions options)
    {
        try
        {
            mImageOptions = options;
            if (mImageCarouselAdapter != null)
            {
                mImageCarouselAdapter.setImageOptions(options);
            }
        }
        catch (Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    public void setUsePageDisplayName(boolean usePageDisplayName)
    {
        try
        {
            this.mUsePageDisplayName = usePageDisplayName;
            if(mImageCarouselAdapter!=null)
            {
                mImageCarouselAdapter.setUsePageDisplayName(usePageDisplayName);
            }
        }
        catch(Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }

    }
    public boolean isScrolling()
    {
        // True from a drag or from settling until the scroll goes idle.
        return mIsScrollerMoving || mIsUserScrolling;
    }

    public void setUsePageLabel(boolean usePageLabel)
    {
        mUsePageLabel = usePageLabel;
        if(mImageCarouselAdapter!=null)
        {
            mImageCarouselAdapter.setUsePageLabel(mUsePageLabel);
        }
    }


    /**
     * Set true if you need item decoration(margin) for your ImageCarousel
     *
     * @param enable true to use item decoration, false to remove it
     */
    public void enableItemDecoration(boolean enable)
    {
        // Disabling removes the current decoration at once, while enabling only sets the flag; the
        // decoration returns at the next updateItemDecoration call.
        enableItemDecoration = enable;
        if(!enable ) {
            try {
                if(mItemDecoration != null)
                {
                    removeItemDecoration(mItemDecoration);
                }
            } catch (Exception e) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(e);
                ReaderManager.reportError(exception);
            }
        }
    }

    /**
     * Creates the item decoration that applies margins around each carousel item.
     *
     * @return the item decoration to add to the carousel
     */
    public ItemDecoration createItemDecoration()
    {
        // Builds offsets in units of mDividerMargin: every item gets four units below it and one
        // on each side, except the first item's left and the last item's right, which get four.
        // With a margin of 8: first item left 32 and right 8, middle items 8 and 8, last item 8
        // and 32.
        return new ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state)
            {
                super.getItemOffsets(outRect, view, parent, state);

                if(parent == null || view ==null)return;

                try {
                    int position = parent.getChildAdapterPosition(view);
                    int childCount = parent.getAdapter().getItemCount();

                    //set demension for Image carousel item : Margin Right and Left
                    outRect.bottom =  mDividerMargin * 4;
                    int right = mDividerMargin;
                    int left = mDividerMargin;
                    // Position 0 is checked first, so a single-item list gets the wide left margin
                    // but only a one-unit right margin.
                    if(position == 0)
                    {
                        left = mDividerMargin * 4;
                    }
                    else if(position == (childCount - 1))
                    {
                        right = mDividerMargin * 4;
                    }
                    outRect.left = left;
                    outRect.right = right;
                }
                catch (Throwable e)
                {
                    ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
                    ReaderManager.reportError(exception);
                }
            }
        };
    }

    public void updateItemDecoration()
    {
        try
        {
            if(enableItemDecoration)
            {
                // The old decoration is removed before a new one is added, so repeated calls do
                // not stack offsets.
                if(mItemDecoration!=null)
                {
                    removeItemDecoration(mItemDecoration);
                }

                mItemDecoration = createItemDecoration();
                // createItemDecoration is public and can be overridden, so a null result is
                // skipped rather than added.
                if (mItemDecoration != null)
                {
                    addItemDecoration(mItemDecoration);
                }
            }
        }
        catch (Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            ReaderManager.reportError(exception);
        }
    }
}
