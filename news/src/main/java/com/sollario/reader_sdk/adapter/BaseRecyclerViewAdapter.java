/*
 * Generic base for RecyclerView adapters holding a list of items of type T, a toggling selection
 * set keyed by position, styling values (fonts from the styling manager plus text and selection
 * colours) and click listeners. Subclasses supply the view type per position, the layout per view
 * type and the ViewHolder; onCreateViewHolder inflates the layout, builds the holder and attaches
 * listeners once. Long clicks go through an internal listener, created only by the two-listener
 * constructor, that toggles the selection for the position tagged on the view and then hands the
 * click to the caller's listener. Many methods catch Throwable and report it through
 * ReaderManager.reportError instead of throwing.
 */
package com.sollario.reader_sdk.adapter;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.viewholders.BaseRecyclerViewVH;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {

    private static final String TAG = BaseRecyclerViewAdapter.class.getSimpleName();
    public boolean mIsVisible = true;


    protected List<T> mList;
    protected Handler mHandler;
    /**
     * Holds only selected positions mapped to true; deselected positions are deleted, so size() is
     * the number of selected items.
     */
    protected SparseBooleanArray mSelectedItems;
    protected int mTextColour = 0;
    protected int mSelectionColour;

    protected Typeface mPrimaryFont, mSecondaryFont;

    protected View.OnClickListener mItemClickListener;
    /**
     * The internal listener stays null unless the two-listener constructor ran, in which case
     * setListeners installs a null long-click listener.
     */
    protected View.OnLongClickListener mInternalLongClickListener, mItemLongClickListener;

    protected abstract S getViewHolder(final View view, final int viewType);
    public abstract int getLayout(final int viewType);
    @Override
    public abstract int getItemViewType(final int position);

    /**
     * No click listeners; only the handler, selection set and fonts are set up.
     */
    public BaseRecyclerViewAdapter(){
        init();
    }

    public BaseRecyclerViewAdapter(final View.OnClickListener itemClickListener) {
        try {
            this.mItemClickListener = itemClickListener;
            init();
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    public void setItemClickListener(final View.OnClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public BaseRecyclerViewAdapter(final View.OnClickListener itemClickListener, final View.OnLongClickListener longClickListener) {
        try {
            mItemClickListener = itemClickListener;
            // Toggles the selection for the tagged position, then returns the caller's result;
            // returns false when there is no caller listener or an error occurs, so the long click
            // is then not consumed.
            mInternalLongClickListener = view -> {
                try {
                    // Only an Integer stored under tag_metaPosition triggers a selection toggle.
                    Object tag = view.getTag(R.id.tag_metaPosition);
                    if (tag instanceof Integer) {
                        selectItem((Integer) tag);
                    }
                    if (mItemLongClickListener != null) {
                        return mItemLongClickListener.onLongClick(view);
                    }
                } catch (Throwable e) {
                    ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    ex.setInternalException(e);
                    ReaderManager.reportError(ex);
                }
                return false;
            };

            // Assigned after the lambda is built, which is fine because the lambda reads this
            // field at click time.
            mItemLongClickListener = longClickListener;
            init();
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    private void init() {
        // Handler bound to the main looper, for work posted to the UI thread; cleared in
        // onAdapterDestroyed.
        mHandler = new Handler(Looper.getMainLooper());
        mSelectedItems = new SparseBooleanArray();
        try {
            // A failure here leaves the fonts null but is reported; the handler and selection set
            // are already created above.
            mPrimaryFont = ReaderManagerInstance.getInstance().getStylingManager().getPrimaryFont();
            mSecondaryFont = ReaderManagerInstance.getInstance().getStylingManager().getSecondaryFont();

        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    public void cancelSelections() {
        try {
            mSelectedItems.clear();
            // Full rebind so every visible row redraws without its selection state.
            notifyDataSetChanged();
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 for both a null and an empty list.
        return (mList != null && mList.size() > 0) ? mList.size() : 0;
    }

    public List<T> getItems(){
        return mList;
    }

    public void setItems(List<T> items){
        try {
            // Keeps the caller's list reference and calls no notify method, so a refresh must be
            // triggered separately.
            mList = items;
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    public List<T> getSelection() {
        if (mList != null && mList.size() > 0) {
            // SparseBooleanArray keys are iterated in ascending order, so the selection comes back
            // in list order.
            int c = mSelectedItems.size();
            if (c > 0) {
                List<T> selection = new ArrayList<>();
                for (int i = 0; i < c; i++) {
                    int key = mSelectedItems.keyAt(i);
                    // Skips stale positions: with key 5 selected and a list shrunk to 3 items, key
                    // 5 is ignored.
                    if (key >= mList.size()) {
                        continue;
                    }
                    T item = mList.get(key);
                    selection.add(item);
                }
                // Returns null rather than an empty list when nothing valid is selected.
                return selection.isEmpty() ? null : selection;
            }
        }
        return null;
    }

    public void onAdapterDestroyed() {
        try{
            if (mHandler != null) {
                // Drops pending posts; the handler is then null, so later use of mHandler needs a
                // null check.
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        }catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    public S onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final int layout = getLayout(viewType);
        // attachToRoot is false because RecyclerView attaches item views itself.
        final View itemView = inflater.inflate(layout, parent, false);

        final S holder = getViewHolder(itemView, viewType);
        // Listeners are attached once per created holder, not on every bind.
        setListeners(holder);

        return holder;
    }

    @Override
    public void onViewRecycled(final S holder) {
        super.onViewRecycled(holder);
        try {
            // Only holders extending BaseRecyclerViewVH get their cleanup hook called.
            if(holder instanceof BaseRecyclerViewVH){
                ((BaseRecyclerViewVH) holder).recycleViewHolder();
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    public void selectItem(final int pos) {
        try {
            // Toggle: long-pressing position 2 twice selects then deselects it; notifyItemChanged
            // rebinds just that row.
            if (mSelectedItems.get(pos)) {
                mSelectedItems.delete(pos);
            } else {
                mSelectedItems.put(pos, true);
            }
            notifyItemChanged(pos);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    public void setListeners(final S holder) {
        try {
            // The holder itself becomes the click listener when it implements OnClickListener;
            // mItemClickListener is not attached here.
            if (holder instanceof View.OnClickListener) {
                holder.itemView.setOnClickListener((View.OnClickListener) holder);
            }
            // Always set, even when the internal listener is null.
            holder.itemView.setOnLongClickListener(mInternalLongClickListener);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    public void setSelectionColour(final int selectionColour) {
        this.mSelectionColour = selectionColour;
    }

    public void setTextColour(final int textColour) {
        this.mTextColour = textColour;
    }

}
