/*
 * Base RecyclerView view holder for the reader SDK. At construction it reads the primary and
 * secondary typefaces from the styling manager and sets the supplied click listener on the item
 * view. init and onClick catch any Throwable, wrap it in a ContentException with reason EXCEPTION
 * and pass it to ReaderManager.reportError instead of letting it propagate. Subclasses extend
 * init, which both constructors call, and override the bind, recycle and refresh hooks, which do
 * nothing here.
 */
package com.sollario.reader_sdk.component.viewholders;

import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.listener.OnClickedIndexListener;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class BaseRecyclerViewVH extends RecyclerView.ViewHolder implements View.OnClickListener {

    private static final String TAG = "BaseRecyclerViewVH";

    //LISTENERS
    protected View.OnClickListener mClickListener;

    //STYLING
    protected Typeface mPrimaryFont;
    protected Typeface mSecondaryFont;

    public BaseRecyclerViewVH(View itemView) {
        super(itemView);
        init(itemView);
    }

    public BaseRecyclerViewVH(View itemView, View.OnClickListener onClickListener) {
        super(itemView);
        mClickListener = onClickListener;

        init(itemView);
    }

    /**
     * Because this is called from the constructor, an override runs before the subclass
     * constructor body; with the one-argument constructor mClickListener is still null at this
     * point.
     */
    protected void init(final View v) {
        try {
            mPrimaryFont = ReaderManagerInstance.getInstance().getStylingManager().getPrimaryFont();
            mSecondaryFont = ReaderManagerInstance.getInstance().getStylingManager().getSecondaryFont();

            v.setOnClickListener(mClickListener);
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    public void bindDataToViewHolder(Object object, int position) {

    }

    public void recycleViewHolder() {

    }

    public void refreshViews() {

    }

    @Override
    public void onClick(final View v) {
        try {
            if (mClickListener instanceof OnClickedIndexListener) {
                final OnClickedIndexListener listener = (OnClickedIndexListener) mClickListener;
                listener.onClick(v, getAdapterPosition());
            } else if (mClickListener != null) {
                mClickListener.onClick(v);
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }
}
