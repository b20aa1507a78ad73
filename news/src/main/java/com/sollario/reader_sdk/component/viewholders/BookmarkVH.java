/*
 * View holder for a bookmark row. It finds a title text view and an image view by id, gives the
 * title the primary font, and records a cover placeholder resource. On recycle it clears the image
 * view's URL tag and its image. Errors are reported through ReaderManager.reportError rather than
 * thrown.
 */
package com.sollario.reader_sdk.component.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class BookmarkVH extends BaseRecyclerViewVH {

    private static final String TAG = "BookmarkVH";
    public TextView mTitle;
    public ImageView mImageView;

    public int mPlaceholder;

    public BookmarkVH(View itemView) {
        super(itemView);
        // The base constructor has already dispatched to this class's init once, so the lookups
        // and font setting run twice for each construction.
        init(itemView);
    }

    public BookmarkVH(final View itemView, final View.OnClickListener onClickListener) {
        super(itemView, onClickListener);
        init(itemView);
    }

    @Override
    protected void init(final View v) {
        super.init(v);
        try {
            mTitle = v.findViewById(R.id.textView);

            // The fonts are set by super.init, so if the styling lookup failed, mPrimaryFont is
            // null and the title keeps the typeface from its layout.
            if (mTitle != null && mPrimaryFont != null) {
                mTitle.setTypeface(mPrimaryFont);
            }

            mImageView = v.findViewById(R.id.imageView);
            mPlaceholder = R.drawable.cover_placeholder;
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public void recycleViewHolder() {
        super.recycleViewHolder();
        try {
            if (mImageView != null) {
                mImageView.setTag(R.id.tag_imageUrl, null);
                mImageView.setImageDrawable(null);
                mImageView.setImageResource(mPlaceholder);
                mImageView.setImageBitmap(null);
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }
}
