/*
 * Shows bookmarked reader pages as rows with a title and a page thumbnail. getItemViewType reads
 * each page's type to choose a normal or popup layout, falling back to a plain text layout, while
 * every view type still gets a BookmarkVH holder. Binding sets the title, builds the thumbnail URL
 * through the endpoint manager, loads it through the image manager, tags the row with its position
 * and page, and paints the selection background. Throwables from these steps are wrapped in
 * ContentException and reported through ReaderManager.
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
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.viewholders.BookmarkVH;

public class PSBookmarksListAdapter extends BaseRecyclerViewAdapter<IContent, BookmarkVH> {

    private static final String TAG = "PS_" + PSBookmarksListAdapter.class.getSimpleName();
    /**
     * Image options shared by every row, set up once in the constructor with a cover placeholder
     * drawable.
     */
    protected ImageOptions mOptions;

    public PSBookmarksListAdapter(View.OnClickListener itemClickListener, View.OnLongClickListener longClickListener) {
        super(itemClickListener, longClickListener);
        mOptions = new ImageOptions();
        mOptions.placeholderResource = R.drawable.cover_placeholder;
    }

    @Override
    public int getItemViewType(int position) {
        // Stays 100 for items that are not a BaseReaderPage, for page types other than "normal"
        // and "popup", and when a null page type makes equals throw.
        int viewType = 100;
        try {
            IContent content = mList.get(position);
            if (content instanceof BaseReaderPage) {
                BaseReaderPage page = (BaseReaderPage) content;
                // The comparison is case-sensitive, so a page type of "Normal" leaves the view
                // type at 100.
                if (page.getPageType().equals("normal")) {
                    viewType = 1;
                } else if (page.getPageType().equals("popup")) {
                    viewType = 2;
                }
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
        // 1 and 2 mirror getItemViewType; 100 and any other code map to view_simple_text.
        if (viewType == 1) {
            return R.layout.bookmarks_normal_item;
        } else if (viewType == 2) {
            return R.layout.bookmarks_popup_item;
        } else {
            return R.layout.view_simple_text;
        }
    }

    @Override
    public void onBindViewHolder(final BookmarkVH holder, int position) {
        try {
            IContent content = mList.get(position);
            // Title, thumbnail and tags are set only for ReaderPage items; every item, whatever
            // its class, still gets the selection background below.
            if (content instanceof ReaderPage) {
                ReaderPage page = (ReaderPage) content;

                holder.mTitle.setText(page.getDisplayName());

                if (holder.mImageView != null) {
                    IContentManager.IContentListener<ByteContent> listener = new IContentManager.IContentListener<ByteContent>() {
                        @Override
                        public void deliverContent(ByteContent content) {

                        }

                        @Override
                        public void failed(ContentException exception) {

                        }
                    };
                    // Builds the thumbnail URL from the page's edition id and its page number
                    // converted to a string, plus the fixed arguments "400" and 0L.
                    String destinationImageUrl = ReaderManagerInstance.getInstance()
                            .getEndpointManager()
                            .getImageByPnumEndpoint(page.getEditionGuid(), String.valueOf(page.getPageNum()), "400", 0L)
                            .toString();

                    // Records the requested URL on the image view under tag_imageUrl before the
                    // load begins.
                    holder.mImageView.setTag(R.id.tag_imageUrl, destinationImageUrl);
                    ReaderManagerInstance.getInstance()
                            .getImageManager()
                            .loadImage(holder.mImageView, destinationImageUrl, mOptions, listener);
                }

                // Stores the position and the page on the row view, so code holding only the view
                // can read them back from its tags.
                holder.itemView.setTag(R.id.tag_metaPosition, Integer.valueOf(position));
                holder.itemView.setTag(R.id.tag_metaItem, page);
            }

            // The background is set on every bind, either the selection colour or transparent, so
            // a recycled view never keeps the background of the row it showed before.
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
