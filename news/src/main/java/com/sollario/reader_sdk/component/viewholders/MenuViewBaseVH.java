/*
 * Shared base for menu row view holders. It keeps the menu settings and the display density.
 * Binding a PSConfigItemState runs the height, background and border steps in that order, then
 * tags the item view with the bound item. Objects of any other type are ignored, and recycling
 * removes the tag. MenuViewHeaderVH and MenuViewSimpleVH call super.bindDataToViewHolder first and
 * then style their own views from the same item.
 */
package com.sollario.reader_sdk.component.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigMenuSettings;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class MenuViewBaseVH extends BaseRecyclerViewVH {

    private final static String TAG = "MenuViewBaseVH";

    protected PSConfigMenuSettings mSettings;
    
    /**
     * Pixels per density-independent pixel, read from the item view's display metrics; for
     * example, 2.0 means a 10dp size is 20px.
     */
    protected float mScreenDensity;

    /**
     * The base constructor runs init with no click listener, so with this constructor the item
     * view's click listener is null.
     */
    public MenuViewBaseVH(View itemView, final PSConfigMenuSettings settings) {
        super(itemView);

        try {
            mSettings = settings;
            mScreenDensity = itemView.getContext().getResources().getDisplayMetrics().density;
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    public MenuViewBaseVH(View itemView, View.OnClickListener onClickListener, final PSConfigMenuSettings settings) {
        super(itemView, onClickListener);

        try {
            mSettings  = settings;
            mScreenDensity = itemView.getContext().getResources().getDisplayMetrics().density;
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public void bindDataToViewHolder(Object object, int position) {
        try {
            if (object instanceof PSConfigItemState) {
                PSConfigItemState itemToBind = (PSConfigItemState) object;

                applyHeight(itemToBind);
                applyBackground(itemToBind);
                applyBorder(itemToBind);

                // Storing the item under tag_itemConfig lets code that holds only the view read
                // the config it was bound with; recycleViewHolder sets the tag back to null.
                this.itemView.setTag(R.id.tag_itemConfig, itemToBind);
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public void recycleViewHolder() {
        try {
            this.itemView.setTag(R.id.tag_itemConfig, null);
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    protected void applyBackground(PSConfigItemState itemToBind) {
        if (itemToBind != null) {
            try {
                // backgroundColor is a packed ARGB int, so a value of 0 gives a fully transparent
                // background.
                itemView.setBackgroundColor(itemToBind.backgroundColor);
            } catch (Throwable e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.reportError(ce);
            }
        }
    }

    /**
     * The item is not read here. The view's current params are assigned back unchanged, which
     * requests a new layout pass; params of another type fail the cast and are reported.
     */
    protected void applyHeight(PSConfigItemState itemToBind) {
        try {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            itemView.setLayoutParams(params);
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    protected void applyBorder(PSConfigItemState itemToBind) {

    }

}
