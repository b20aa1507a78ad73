/*
 * Adapts a list of menu config items into three kinds of rows: headers, a top row and simple rows.
 * Each item's type string picks a view type code, and getLayout maps that code to a layout while
 * getViewHolder maps it to a holder class, using the same codes 1, 2 and 3. At bind time a
 * per-position state from the shared SparseArray chooses which PSConfigItemState of the item is
 * drawn, falling back to DEFAULT. Throwables in the first constructor, in type lookup and in
 * binding are wrapped in a ContentException and passed to ReaderManager.reportError instead of
 * propagating.
 */
package com.sollario.reader_sdk.adapter;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.config.IConfigItem;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState.ITEM_STATE;
import com.sollario.reader_sdk.component.object.config.PSConfigMenuSettings;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.viewholders.MenuViewBaseVH;
import com.sollario.reader_sdk.component.viewholders.MenuViewHeaderVH;
import com.sollario.reader_sdk.component.viewholders.MenuViewSimpleVH;
import com.sollario.reader_sdk.component.viewholders.MenuViewTopVH;

public class MenuAdapter extends BaseRecyclerViewAdapter<IConfigItem, MenuViewBaseVH>{

    private static final String TAG = "PS_" + MenuAdapter.class.getSimpleName();

    /**
     * State for each adapter position, keyed by position; when it is null or empty, every row
     * binds its DEFAULT state.
     */
    private SparseArray<ITEM_STATE> mStates;
    /**
     * Menu styling settings passed unchanged to every view holder this adapter creates.
     */
    private PSConfigMenuSettings mConfigMenuSettings;

    /**
     * Keeps the given state array by reference rather than copying it, so later changes the caller
     * makes to it are seen at the next bind.
     */
    public MenuAdapter(PSConfigMenuSettings config, SparseArray<ITEM_STATE> currentStates,
                       View.OnClickListener onClickListener) {
        super(onClickListener);

        try {
            mConfigMenuSettings = config;
            mStates = currentStates;
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Leaves mStates null until updateStates is called, so until then every row binds its DEFAULT
     * state.
     */
    public MenuAdapter(View.OnClickListener onClickListener, PSConfigMenuSettings config) {
        super(onClickListener);
        mConfigMenuSettings = config;
    }

    @Override
    public int getItemViewType(int position) {
        // Stays 100 when the item is null or the type lookup throws; getLayout and getViewHolder
        // both treat 100 as a simple row.
        int viewType = 100;
        try {
            IConfigItem configItem = mList.get(position);
            if (configItem != null) {
                // The match ignores case, so "Header" or "OVERFLOWHEADER" both give 1; a null type
                // throws here and is reported, leaving 100.
                if (configItem.getType().equalsIgnoreCase("header") ||
                        configItem.getType().equalsIgnoreCase("overflowHeader")) {
                    viewType = 1;
                } else if (configItem.getType().equalsIgnoreCase("menutop")) {
                    viewType = 2;
                } else {
                    viewType = 3;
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
        // Codes mirror getItemViewType; 3 and any other code, including the fallback 100, use the
        // simple layout.
        if (viewType == 1) {
            return R.layout.menu_header_vh;
        } else if (viewType == 2) {
            return R.layout.menu_top_vh;
        } else if (viewType == 3) {
            return R.layout.menu_simple_vh;
        } else  {
            return R.layout.menu_simple_vh;
        }
    }

    @Override
    public void onBindViewHolder(MenuViewBaseVH holder, int position) {
        ITEM_STATE itemState = null;
        PSConfigItemState configItemState = null;
        try {
            IConfigItem configItem = mList.get(position);
            if (configItem != null) {
                //Get State Type
                if (mStates != null && mStates.size() > 0) {
                    // SparseArray.get returns null for a position with no entry; for example, with
                    // a state only at position 0, position 3 gets null and is set to DEFAULT just
                    // below.
                    itemState = mStates.get(position);
                }
                if (itemState == null) {
                    itemState = ITEM_STATE.DEFAULT;
                }

                // If the item has no styling for the chosen state, the DEFAULT styling is tried
                // next.
                configItemState = configItem.getState(itemState);
                if (configItemState == null) {
                    Log.e(TAG, "State: " + itemState.name() + " requested for type:" + configItem.getType()
                            + " at menu item index: " + position + " was not found, using " + ITEM_STATE.DEFAULT.name());
                    configItemState = configItem.getState(ITEM_STATE.DEFAULT);
                }

                // When even the DEFAULT styling is missing, the holder is left unbound for this
                // position.
                if (configItemState != null) {
                    holder.bindDataToViewHolder(configItemState, position);
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    protected MenuViewBaseVH getViewHolder(View v, int viewType) {
        // Type 2 gets the top holder and 1 the header holder; every other code, including 100,
        // gets the simple holder.
        if (viewType == 2) {
            return new MenuViewTopVH(v, mItemClickListener, mConfigMenuSettings);
        } else if (viewType == 1) {
            return new MenuViewHeaderVH(v, mItemClickListener, mConfigMenuSettings);
        } else {
            return new MenuViewSimpleVH(v, mItemClickListener, mConfigMenuSettings);
        }
    }

    /**
     * Replaces the state array by reference; rows pick up the new states the next time they are
     * bound.
     */
    public void updateStates(SparseArray<ITEM_STATE> statesCollection) {
        mStates = statesCollection;
    }

}
