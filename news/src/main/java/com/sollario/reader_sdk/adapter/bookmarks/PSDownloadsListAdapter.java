/*
 * Lists downloaded content as rows with a title and a page thumbnail. Every non-null item gets
 * view type 1 and the normal bookmark layout, a null item gets the plain text layout, and all of
 * them get BookmarkVH holders. Binding sets the title, picks the edition id and page number for
 * the thumbnail URL, loads the image through the image manager, tags the row with its position and
 * item, and paints the selection background. Text colour and font are applied once when a holder
 * is made, and throwables from these steps are wrapped in ContentException and reported through
 * ReaderManager.
 */
package com.sollario.reader_sdk.adapter.bookmarks;

import android.graphics.Color;
import android.view.View;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.adapter.BaseRecyclerViewAdapter;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.images.ImageOptions;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.viewholders.BookmarkVH;

public class PSDownloadsListAdapter extends BaseRecyclerViewAdapter<IContent, BookmarkVH> {

    private static final String TAG = "PS_" + PSDownloadsListAdapter.class.getSimpleName();
    /**
     * Image options shared by every row, set up once in the constructor with a cover placeholder
     * drawable.
     */
    protected ImageOptions mOptions;

    public PSDownloadsListAdapter(View.OnClickListener itemClickListener, View.OnLongClickListener longClickListener) {
        super(itemClickListener, longClickListener);
        mOptions = new ImageOptions();
        mOptions.placeholderResource = R.drawable.cover_placeholder;
    }

    @Override
    public int getItemViewType(int position) {
        // Stays 100 only for a null item or a lookup that throws; getLayout then picks
        // view_simple_text.
        int viewType = 100;
        try {
            IContent content = mList.get(position);
            if (content != null) {
                viewType = 1;
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        return viewType;
    }

    @Override
    public int getLayout(int viewType) {
        // Only code 1 gets the bookmark row layout; every other code, including 100, gets
        // view_simple_text.
        if (viewType == 1) {
            return R.layout.bookmarks_normal_item;
        } else {
            return R.layout.view_simple_text;
        }
    }

    @Override
    public void onBindViewHolder(final BookmarkVH holder, int position) {
        try {
            IContent content = mList.get(position);

            // Title, thumbnail and tags are skipped for a null item or a layout without a title
            // view, but the selection background below is still set.
            if (content != null && holder.mTitle != null) {
                holder.mTitle.setText(content.getDisplayName());

                if (holder.mImageView != null) {
                    IContentManager.IContentListener<ByteContent> listener = new IContentManager.IContentListener<ByteContent>() {
                        @Override
                        public void deliverContent(ByteContent content) {

                        }

                        @Override
                        public void failed(ContentException exception) {

                        }
                    };

                    // Content that is not a BaseReaderPage uses its own id as the edition id with
                    // page 1; for example, an item with id E requests page "1" of E, while a
                    // BaseReaderPage for page 5 of edition G requests page "5" of G.
                    String editionGuid = content.getId();
                    int pageNum = 1;
                    if (content instanceof BaseReaderPage) {
                        BaseReaderPage readerPage = (BaseReaderPage) content;
                        editionGuid = readerPage.getEditionGuid();
                        pageNum = readerPage.getPageNum();
                    }

                    // Uses the same fixed arguments "400" and 0L as the bookmarks adapter, with
                    // the page number converted to a string.
                    String destinationImageUrl = ReaderManagerInstance.getInstance()
                            .getEndpointManager()
                            .getImageByPnumEndpoint(editionGuid, String.valueOf(pageNum), "400", 0L)
                            .toString();

                    // Records the requested URL on the image view under tag_imageUrl before the
                    // load begins.
                    holder.mImageView.setTag(R.id.tag_imageUrl, destinationImageUrl);
                    ReaderManagerInstance.getInstance()
                            .getImageManager()
                            .loadImage(holder.mImageView, destinationImageUrl, mOptions, listener);
                }

                // Stores the position and the item on the row view, so code holding only the view
                // can read them back from its tags.
                holder.itemView.setTag(R.id.tag_metaPosition, Integer.valueOf(position));
                holder.itemView.setTag(R.id.tag_metaItem, content);
            }

            // The background is set on every bind, either the selection colour or transparent, so
            // a recycled view does not keep an earlier row's background.
            boolean selected = mSelectedItems.get(position);
            if (selected) {
                holder.itemView.setBackgroundColor(mSelectionColour);
            } else {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    protected BookmarkVH getViewHolder(View v, int viewType) {
        // Every view type gets the same holder class, and it receives only the item click
        // listener.
        BookmarkVH holder = new BookmarkVH(v, mItemClickListener);

        try {
            //Set Primary Text Colour
            if (mTextColour != 0) {
                holder.mTitle.setTextColor(mTextColour);
            }

            //Set Primary Font
            if (mPrimaryFont != null) {
                holder.mTitle.setTypeface(mPrimaryFont);
            }

        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }

        return holder;
    }
}
