/*
 * Binds a list of PageBrowserPage items to RecyclerView rows that show a page image, an optional
 * page label and, in popup mode, a headline. onBindViewHolder passes each item to
 * doBindForViewHolder, which fills the page-number text at once and defers the image work to a
 * Runnable posted on the adapter's handler. That Runnable is kept per holder in mRunnables so
 * onViewRecycled can cancel it before it runs. Images go through loadImage to the image manager
 * with a per-bind copy of mImageOptions, and a failed load while offline is retried once with a
 * stripped URL. Most steps catch their own exceptions and report them through
 * ReaderManager.reportError instead of throwing.
 */
package com.sollario.reader_sdk.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.images.ImageOptions;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageBrowserPage;
import com.sollario.reader_sdk.component.viewholders.BaseRecyclerViewVH;
import com.sollario.reader_sdk.util.PSLanguageTranslations;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.NetworkUtils;

import java.util.HashMap;

/**
 * The view type depends only on mIsPopup, so at any moment every row of one adapter gets the same
 * layout and holder class.
 */
public class ImageCarouselAdapter extends BaseRecyclerViewAdapter<PageBrowserPage, RecyclerView.ViewHolder> {

    /**
     * Used as the source tag of every ContentException this adapter reports.
     */
    private static final String TAG = "ImageCarouselAdapter";

    /**
     * ImageOptions for loading the image
     */
    protected ImageOptions mImageOptions;

    /**
     * Whether or not to show page numbers
     */
    protected boolean mShowPageNumbers = true;

    /**
     * Sets whether the displayed title should use PageBrowserPage.displayName, otherwise it will use the index + 1
     */
    protected boolean mUsePageDisplayName = false;

    /**
     * Whether or not to include "Page" before page number
     */
    protected boolean mUsePageLabel = true;

    /**
     * Whether or not this adapter is for a popup (enables popup view holder)
     */
    protected boolean mIsPopup = false;

    /**
     * The current page. If not set this will be -1 meaning no page is selected.
     */
    protected int mSelectedPage = -1;

    /**
     * whether to apply dynamic sizing to the headline
     */
    protected boolean applyHeadlineResizing = true;

    /**
     * Pending bind runnables per view holder
     */
    protected HashMap<RecyclerView.ViewHolder, Runnable> mRunnables = new HashMap<>();

    /**
     * When true, bindImage posts its Runnable with a 250 ms delay instead of none.
     */
    public boolean mAddDelay;

    public ImageCarouselAdapter(ImageOptions imageOptions) {
        super();
        // A null argument yields default options that use the cover placeholder.
        initImageOptions(imageOptions);
    }

    public ImageCarouselAdapter(ImageOptions imageOptions, View.OnClickListener listener) {
        super(listener);
        initImageOptions(imageOptions);
    }

    /**
     * With a non-null argument, the caller's instance itself is stored, so later edits the caller
     * makes to it show up on the next bind.
     */
    protected void initImageOptions(ImageOptions imageOptions) {
        if (imageOptions == null) {
            mImageOptions = new ImageOptions();
            mImageOptions.placeholderResource = R.drawable.cover_placeholder;
        } else {
            mImageOptions = imageOptions;
        }
    }

    @Override
    public int getItemViewType(final int position) {
        // getViewHolder and getLayout turn 2 into the popup holder and layout, and any other value
        // into the default ones.
        if (mIsPopup) {
            return 2; // Popup item
        } else {
            return 1; // Default item
        }
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(final View itemView, final int viewType) {

        // PopupImageVH extends ImageViewHolder, so both branches return a holder that
        // doBindForViewHolder will bind.
        switch (viewType) {
            case 2:
                return new PopupImageVH(itemView, mItemClickListener);
            default:
                return new ImageViewHolder(itemView, mItemClickListener);
        }
    }

    @Override
    public int getLayout(final int viewType) {
        switch (viewType) {
            case 2:
                return R.layout.item_popup;
            default:
                return R.layout.item_image;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {

            // A null list binds nothing. An out-of-range position throws inside the try and is
            // only reported.
            if (mList != null) {
                doBindForViewHolder(holder, position, mList.get(position));
            }


        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Runs only for ImageViewHolder, which includes PopupImageVH. The page-number text is set
     * synchronously, the image and headline are deferred by bindImage, and the page is then stored
     * on the row view under tag_itemConfig.
     */
    protected void doBindForViewHolder(RecyclerView.ViewHolder holder, int position, PageBrowserPage pageBrowserPage) {
        //load the photo

        try {

            // May be null, and bindPageNumber then keeps the string resources.
            PSLanguageTranslations translations = PSLanguageTranslations.getInstance();

            if (holder instanceof ImageViewHolder) {
                ImageViewHolder imageviewHolder = (ImageViewHolder) holder;

                bindPageNumber(imageviewHolder, position, translations, pageBrowserPage);

                bindImage(imageviewHolder, position, pageBrowserPage);

                holder.itemView.setTag(R.id.tag_itemConfig, pageBrowserPage);
            }
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Builds the label text as an optional word plus a number. For example, with the label on, no
     * display name and the Page resource, position 4 gives "Page 05" and position 11 gives "Page
     * 12".
     */
    protected void bindPageNumber(RecyclerView.ViewHolder holder, int position, PSLanguageTranslations translations, PageBrowserPage pageBrowserPage) {

        try {

            if (holder != null && holder instanceof ImageViewHolder) {
                ImageViewHolder imageviewHolder = (ImageViewHolder) holder;

                if (imageviewHolder.pageNumber != null) {

                    if (mShowPageNumbers) {

                        // Precedence runs from the Page resource, to the Article resource in popup
                        // mode, to translations.page, to translations.article in popup mode. A
                        // later valid value overrides an earlier one.
                        String page = imageviewHolder.imageView.getContext().getResources().getString(R.string.Page);


                        if (mIsPopup) {
                            page = imageviewHolder.imageView.getContext().getResources().getString(R.string.Article);
                        }

                        if (translations != null) {

                            // In popup mode a valid translations.page replaces the Article
                            // resource when translations.article is not valid.
                            if (PSUtils.isValidString(translations.page)) {
                                page = translations.page;
                            }

                            if (mIsPopup && PSUtils.isValidString(translations.article)) {
                                page = translations.article;
                            }

                        }

                        String mpageLabel = "";

                        // The trailing space separates the word from the number, and with the
                        // label off the number stands alone.
                        if (mUsePageLabel) {
                            mpageLabel = page + " ";
                        }

                        String pageNumber = "";

                        if (mUsePageDisplayName) {
                            pageNumber = pageBrowserPage.displayName;
                        }

                        // Covers both a disabled display name and an empty or null one.
                        if (TextUtils.isEmpty(pageNumber)) {

                            pageNumber = Integer.toString(position + 1);

                            // Pads to two digits: position 0 gives "01", position 8 gives "09" and
                            // position 9 gives "10".
                            if ((position + 1) < 10) {
                                pageNumber = "0" + pageNumber;

                            }
                        }


                        imageviewHolder.pageNumber.setText(mpageLabel + pageNumber);

                        // The typeface is always set again here, so a recycled row that was bold
                        // becomes normal once it no longer matches mSelectedPage.
                        if (mSelectedPage == position) {
                            imageviewHolder.pageNumber.setTypeface(mSecondaryFont, Typeface.BOLD);
                        } else {
                            imageviewHolder.pageNumber.setTypeface(mSecondaryFont, Typeface.NORMAL);
                        }


                    } else {
                        // With numbers off, the text view is hidden rather than cleared.
                        if (imageviewHolder.pageNumber.getVisibility() != View.GONE) {
                            imageviewHolder.pageNumber.setVisibility(View.GONE);
                        }
                    }

                }
            }

        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Builds a Runnable that loads the page image and, for popup holders, sets the headline, then
     * posts it on the handler. The Runnable captures the holder and page, so it acts on whatever
     * that holder shows when it runs unless onViewRecycled removed it first.
     */
    protected void bindImage(RecyclerView.ViewHolder holder, int position, PageBrowserPage pageBrowserPage) {

        try {

            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    try {

                        if (pageBrowserPage != null) {

                            if (holder instanceof ImageViewHolder) {

                                final ImageViewHolder imageviewHolder = (ImageViewHolder) holder;
                                if (imageviewHolder.imageView != null) {

                                    // Copies the shared options, then sets isEncrypted from the
                                    // page. It also assigns the error, placeholder, fallback and
                                    // scale-type fields from mImageOptions one by one.
                                    ImageOptions options = new ImageOptions(mImageOptions);
                                    options.isEncrypted = pageBrowserPage.isEncrypted;
                                    options.errorResource = mImageOptions.errorResource;
                                    options.error = mImageOptions.error;
                                    options.errorScaleType = mImageOptions.errorScaleType;
                                    options.errorUrl = mImageOptions.errorUrl;
                                    options.placeholder = mImageOptions.placeholder;
                                    options.placeholderResource = mImageOptions.placeholderResource;
                                    options.placeholderScaleType = mImageOptions.placeholderScaleType;
                                    options.placeholderUrl = mImageOptions.placeholderUrl;
                                    options.fallback = mImageOptions.fallback;
                                    options.fallbackResource = mImageOptions.fallbackResource;
                                    options.mFallbackScaleType = mImageOptions.mFallbackScaleType;
                                    options.fallbackUrl = mImageOptions.fallbackUrl;
                                    options.loadedScaleType = mImageOptions.loadedScaleType;
                                    options.checkForDownloaded = mImageOptions.checkForDownloaded;
                                    // The placeholder scale type is applied before the load, and
                                    // deliverContent switches to loadedScaleType once content
                                    // arrives.
                                    imageviewHolder.imageView.setScaleType(options.placeholderScaleType);
                                    loadImage(imageviewHolder.imageView, pageBrowserPage.url, options, new IContentManager.IContentListener<ByteContent>() {
                                        @Override
                                        public void deliverContent(ByteContent content) {

                                            try {

                                                // The visibility change is posted to the view's
                                                // queue, while the scale type below is set directly
                                                // in the callback.
                                                if (imageviewHolder.imageView.getVisibility() != View.VISIBLE) {

                                                    imageviewHolder.imageView.post(() -> {

                                                        try {

                                                            imageviewHolder.imageView.setVisibility(android.view.View.VISIBLE);

                                                        } catch (Throwable t) {
                                                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                                                        }
                                                    });
                                                }

                                                // Reads the shared mImageOptions rather than the
                                                // per-bind copy. A null loadedScaleType leaves the
                                                // placeholder scale type in place.
                                                if(mImageOptions.loadedScaleType != null){
                                                    imageviewHolder.imageView.setScaleType(mImageOptions.loadedScaleType);
                                                }

                                            } catch (Throwable t) {
                                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                                            }
                                        }

                                        @Override
                                        public void failed(ContentException exception) {

                                            try {

                                                // The retry happens only when the device is offline
                                                // and the page URL contains the checked substring.
                                                // The page's lastModified is turned into a date
                                                // string, and that part is stripped from the URL.
                                                if (!NetworkUtils.isConnected(ReaderManagerInstance.getInstance().getApplicationContext())
                                                        && pageBrowserPage.url.contains("lm")) {
                                                    String lastModifiedDate = PSUtils.convertTimeStampToDate(pageBrowserPage.lastModified);
                                                    String unmodifiedUrl = PSUtils.stripLastModified(pageBrowserPage.url, lastModifiedDate);

                                                    if (mImageOptions.placeholderScaleType != null) {
                                                        imageviewHolder.imageView.setScaleType(mImageOptions.placeholderScaleType);
                                                    }

                                                    // The retry passes a null listener, so a second
                                                    // failure triggers nothing more from this adapter
                                                    // and no loaded scale type is applied.
                                                    loadImage(imageviewHolder.imageView, unmodifiedUrl, options, null);


                                                } else {

                                                    imageviewHolder.imageView.post(() -> {});


                                                }

                                            } catch (Throwable t) {
                                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                                            }

                                        }
                                    });


                                }

                                // A popup holder has already started its image load above, and
                                // this block only adds the headline.
                                if (holder instanceof PopupImageVH) {
                                    final PopupImageVH popupImageVH = (PopupImageVH) holder;

                                    String headline = pageBrowserPage.name;

                                    // The headline is filled and made visible only when the page
                                    // name is non-empty.
                                    if (popupImageVH.headline != null && !TextUtils.isEmpty(headline)) {

                                        popupImageVH.headline.setText(headline);

                                        // Example of the line limit: height 120 px, padding 10 +
                                        // 10 and line height 40 give (120 - 20) / 40 = 2, so max
                                        // lines becomes 2. A result of 3 or more keeps the current
                                        // limit, which recycling resets to 3.
                                        if (applyHeadlineResizing) {
                                            //limit the headline to the number of lines that fit its height
                                            popupImageVH.headline.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                                                @Override
                                                public void onGlobalLayout() {
                                                    try {

                                                        // The listener is removed only once the headline has
                                                        // text and a measured layout. An empty text keeps it
                                                        // attached for later layout passes.
                                                        if (popupImageVH.headline != null
                                                                && !TextUtils.isEmpty(popupImageVH.headline.getText())) {

                                                            int headLineHeight = popupImageVH.headline.getHeight();
                                                            int lineHeight = popupImageVH.headline.getLineHeight();

                                                            //check the number of lines that can be fit into the height of the textview
                                                            int lines = (headLineHeight - (popupImageVH.headline.getPaddingTop() + popupImageVH.headline.getPaddingBottom())) / lineHeight;

                                                            if (lines < 3) {
                                                                popupImageVH.headline.setMaxLines(lines);
                                                            }

                                                            //we now have our rect for bounds of text therefore remove listener
                                                            popupImageVH.headline.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                                            // The headline appears only after its line limit is
                                                            // set, so it is not shown unclamped first.
                                                            popupImageVH.headline.setVisibility(View.VISIBLE);
                                                        }


                                                    } catch (Exception e) {
                                                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                                    }
                                                }
                                            });
                                        } else {
                                            // Without resizing, the headline appears at once with
                                            // its current max lines.
                                            popupImageVH.headline.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                            }
                        }


                    } catch (Exception e) {
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                }
            };

            int millis = 0;

            if (mAddDelay) {
                millis = 250;
            }

            // Stored before posting, so onViewRecycled can find the Runnable even if the recycle
            // happens before it runs.
            mRunnables.put(holder, runnable);

            // With no delay, the Runnable still runs later on the handler's queue, not during this
            // bind call.
            mHandler.postDelayed(runnable, millis);


        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }

    }

    /**
     * Loads an image into the given view through the image manager
     */
    public void loadImage(final ImageView imageView, final String url, final ImageOptions imageOptions, final IContentManager.IContentListener<ByteContent> listener) {

        try {

            // Null views are skipped. An invalid URL is loaded only when ignoreBrokenUrls is set
            // on the shared mImageOptions; the options passed in are not checked.
            if (imageView != null && (PSUtils.isValidUrl(url) || mImageOptions.ignoreBrokenUrls)) {

                // The URL tag is set before the load so ImageViewHolder.recycleViewHolder can
                // cancel the matching content request.
                imageView.setTag(R.id.tag_imageUrl, url);

                ReaderManagerInstance.getInstance().getImageManager().loadImage(imageView, url, imageOptions, listener);

            }
        } catch (Throwable t) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The base recycle runs first. The holder's own reset and the removal of its pending
        // Runnable follow.
        super.onViewRecycled(holder);

        try {

            // Only image holders have pending Runnables; other holder types get nothing beyond the
            // base recycle.
            if (holder instanceof ImageViewHolder) {
                ((ImageViewHolder) holder).recycleViewHolder();

                Runnable runnable = mRunnables.get(holder);

                if (runnable != null) {

                    // The map entry is dropped only together with the handler callback.
                    if (mHandler != null) {
                        mHandler.removeCallbacks(runnable);
                        mRunnables.remove(holder);
                    }
                }

            }
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }

    }

    public boolean isPopup() {
        return mIsPopup;
    }

    public void setPopup(boolean popup) {
        mIsPopup = popup;
    }

    public boolean isShowPageNumbers() {
        return mShowPageNumbers;
    }

    public void setShowPageNumbers(final boolean showPageNumbers) {
        mShowPageNumbers = showPageNumbers;
    }

    public void setSelectedPage(int selectedPage) {
        try {
            // Both the old and the new row are refreshed so the bold label moves. A value of -1 on
            // either side means no row and skips that refresh.
            int oldSelected = mSelectedPage;
            mSelectedPage = selectedPage;

            if (oldSelected != -1) {
                notifyItemChanged(oldSelected);
            }

            if (mSelectedPage != -1) {
                notifyItemChanged(mSelectedPage);
            }

        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * The new options take effect at once for later binds. The full refresh is posted on the
     * handler rather than run in this call.
     */
    public void setImageOptions(ImageOptions imageOptions) {

        mImageOptions = imageOptions;
        mHandler.post(() -> notifyDataSetChanged());
    }

    public void setUsePageDisplayName(boolean usePageDisplayName) {
        mUsePageDisplayName = usePageDisplayName;
        mHandler.post(() -> notifyDataSetChanged());
    }

    public void setUsePageLabel(boolean showPageLabel) {
        // Triggers no refresh, so only rows bound afterwards show the change; the same holds for
        // setApplyHeadlineResizing.
        mUsePageLabel = showPageLabel;
    }

    public void setApplyHeadlineResizing(boolean value){
        applyHeadlineResizing = value;
    }

    /**
     * Holds the optional image, page-number and card views. Any of them may be missing from the
     * inflated layout, so each later use checks for null.
     */
    public class ImageViewHolder extends BaseRecyclerViewVH {

        public TextView pageNumber;
        public ImageView imageView;
        public CardView cardView;


        public ImageViewHolder(final View itemView, final View.OnClickListener onClickListener) {
            super(itemView, onClickListener);

            try {
                imageView = (ImageView) itemView.findViewById(R.id.imageView);

                pageNumber = (TextView) itemView.findViewById(R.id.pageNumber);

                // The inherited secondary font is applied only when both the view and the font
                // exist.
                if (pageNumber != null && mSecondaryFont != null) {
                    pageNumber.setTypeface(mSecondaryFont);
                }

                cardView = itemView.findViewById(R.id.cardView);

                if (cardView != null) {

                    // A flat design setting removes the card's corner rounding. Otherwise the
                    // layout's radius stays.
                    if (isFlatDesign()) {
                        cardView.setRadius(0);
                    }

                }

            } catch (Throwable t) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(t);
                ReaderManager.reportError(contentException);
            }
        }

        /**
         * Resets the image and page-number views so a reused row does not show the previous page,
         * and cancels its pending image request.
         */
        @Override
        public void recycleViewHolder() {
            super.recycleViewHolder();

            try {

                if (imageView != null) {
                    // All three image sources are cleared, and the scale type goes back to
                    // FIT_CENTER before the placeholder is applied.
                    imageView.setImageResource(0);
                    imageView.setImageDrawable(null);
                    imageView.setImageBitmap(null);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    // This is the URL that loadImage stored. A non-empty tag cancels that content
                    // request, and any non-null tag is cleared so the next bind starts fresh.
                    String tag = (String) imageView.getTag(R.id.tag_imageUrl);

                    if (tag != null) {

                        if (!tag.isEmpty()) {
                            ReaderManagerInstance.getInstance().getContentManager().cancel(tag);
                        }

                        imageView.setTag(R.id.tag_imageUrl, null);
                    }

                    // A placeholder drawable is preferred over the placeholder resource. Null
                    // options fall back to the cover placeholder.
                    if (mImageOptions != null) {

                        if (mImageOptions.placeholder != null) {

                            imageView.setImageDrawable(mImageOptions.placeholder);

                        } else {
                            imageView.setImageResource(mImageOptions.placeholderResource);
                        }

                        if (mImageOptions.placeholderScaleType != null) {
                            imageView.setScaleType(mImageOptions.placeholderScaleType);
                        }
                    } else {
                        imageView.setImageResource(R.drawable.cover_placeholder);
                    }


                }


                // The typeface is reset to the platform default, and bindPageNumber applies the
                // secondary font and weight again on the next bind. The text is cleared only while
                // page numbers are shown.
                if (pageNumber != null && mShowPageNumbers) {
                    pageNumber.setText("");

                    pageNumber.setTypeface(null, Typeface.NORMAL);
                }


            } catch (Throwable t) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(t);
                ReaderManager.reportError(contentException);
            }
        }

        /**
         * Reads the flat-design flag from the reader settings in the current config. A missing
         * instance, config, reader or settings, or any exception, gives false.
         */
        protected boolean isFlatDesign() {

            try {

                if (ReaderManagerInstance.getInstance() != null) {
                    PSConfig config = ReaderManagerInstance.getInstance().getConfigManager().getConfig();

                    if (config != null && config.getReader() != null && config.getReader().getSettings() != null) {
                        return config.getReader().getSettings().isFlatDesign;
                    }
                }

            } catch (Throwable t) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(t);
                ReaderManager.reportError(contentException);
            }


            return false;
        }
    }

    /**
     * Adds a headline view to the image holder. Its text and line limit are set in bindImage and
     * reset on recycle.
     */
    public class PopupImageVH extends ImageViewHolder {

        public TextView headline;

        public PopupImageVH(View itemView, View.OnClickListener onClickListener) {
            super(itemView, onClickListener);

            try {
                headline = (TextView) itemView.findViewById(R.id.headline);

                // As in the parent, the secondary font is applied only when both the view and the
                // font exist.
                if (headline != null && mSecondaryFont != null) {
                    headline.setTypeface(mSecondaryFont);
                }
            } catch (Throwable t) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(t);
                ReaderManager.reportError(contentException);
            }
        }

        @Override
        public void recycleViewHolder() {
            super.recycleViewHolder();

            try {
                if (headline != null) {
                    headline.setText("");
                    // Restoring 3 lines matches the "fewer than 3" check in bindImage, so the
                    // layout-based limit can only lower it on each bind.
                    headline.setMaxLines(3);
                }
            } catch (Throwable t) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(t);
                ReaderManager.reportError(contentException);
            }
        }


    }
}
