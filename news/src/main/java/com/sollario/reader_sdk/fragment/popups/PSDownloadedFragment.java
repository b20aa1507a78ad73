/*
 * Shows stored content in a recycler list and turns taps on its rows into reader navigation or
 * selection. setupAdapterListeners builds the click and long-click listeners, and both use
 * positionOf to map the touched view to an adapter position. A long press sets isEditing and
 * selects the row. While isEditing is true, later clicks go to mAdapter.selectItem; otherwise they
 * go to onItemClicked, which posts a GOTOPAGE action for a BaseReaderPage. Any failure inside
 * either listener is reported as a ContentException rather than thrown.
 */
package com.sollario.reader_sdk.fragment.popups;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericViewSettings;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.fragment.content.RecycledContentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of saved content. Tapping a saved page opens it in the reader (a GOTOPAGE action with its
 * edition and page); a long press starts selecting, and further taps toggle the selection.
 */
public abstract class PSDownloadedFragment<T extends IContent, S extends RecyclerView.ViewHolder> extends RecycledContentFragment<T, S> {
    /**
     * Tags reported errors and is the source name of the GOTOPAGE action.
     */
    private static final String TAG = "PS_PSDownloadedFragment";

    /**
     * Assigned only in setupAdapterListeners, next to mItemClickListener, and null until that
     * runs.
     */
    protected View.OnLongClickListener mItemLongClickListener;

    @Override
    public int getLayout() {
        return R.layout.ps_recycler_fragment;
    }

    @Override
    protected PSConfigGenericViewSettings getSettings() {
        return null;
    }

    @Override
    protected void setupAdapterListeners() {
        mItemClickListener = view -> {
            try {
                // A view outside the list, or a row that is no longer bound, gives a negative
                // position, and the click is dropped.
                int position = positionOf(view);
                if (position < 0 || mAdapter == null) return;
                if (isEditing) {
                    mAdapter.selectItem(position);
                    return;
                }
                T item = mAdapter.getItems().get(position);
                onItemClicked(item);
            } catch (Throwable e) {
                // Throwable is caught so a failing handler is reported instead of crashing the UI
                // thread.
                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        };
        mItemLongClickListener = view -> {
            try {
                int position = positionOf(view);
                // Returning false leaves the long press unconsumed, so the release can still count
                // as an ordinary click.
                if (position < 0 || mAdapter == null) return false;
                // This flag is what sends later clicks to selection instead of to onItemClicked.
                isEditing = true;
                mAdapter.selectItem(position);
                return true;
            } catch (Throwable e) {
                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                return false;
            }
        };
    }

    /**
     * Listeners may sit on a nested view inside a row, so this climbs to the row that is a direct
     * child of mRecyclerView before asking for its adapter position. For example, a button inside
     * row 3 climbs to that row's root view and gives 3. It returns -1 when the view or list is
     * null, or when the view is not inside the list.
     */
    protected int positionOf(View view) {
        if (view == null || mRecyclerView == null) return -1;
        View child = view;
        while (child != null && child.getParent() != mRecyclerView) {
            // A parent that is not a View, such as the view root, ends the climb with null, which
            // gives -1.
            child = child.getParent() instanceof View ? (View) child.getParent() : null;
        }
        return child != null ? mRecyclerView.getChildAdapterPosition(child) : -1;
    }

    /** Opens a saved page in the reader. */
    protected void onItemClicked(T item) {
        // Items that are not pages are ignored.
        if (item instanceof BaseReaderPage) {
            BaseReaderPage page = (BaseReaderPage) item;
            Action action = new Action(Action.ActionName.GOTOPAGE, TAG, Action.ActionParam.PAGE_NUM, page.getPageNum());
            // The page id and edition guid go with the page number as extra action params.
            action.addParam(Action.ActionParam.PAGE_GUID, page.getId());
            action.addParam(Action.ActionParam.EDITION_GUID, page.getEditionGuid());
            ReaderManagerInstance.getInstance().getActionManager().notify(action);
        }
    }

    /** The pages as list content. */
    protected List<IContent> convertPageToIContent(List<? extends BaseReaderPage> pages) {
        List<IContent> contents = new ArrayList<>();
        // A null list gives an empty result, never null.
        if (pages != null) contents.addAll(pages);
        return contents;
    }
}
