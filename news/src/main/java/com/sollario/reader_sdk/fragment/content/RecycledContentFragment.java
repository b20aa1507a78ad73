/*
 * Abstract base for content screens that list items in a RecyclerView. Subclasses supply the
 * adapter and the view settings. setupViews creates and styles the adapter once per fragment
 * instance, then attaches it with a new layout manager to each freshly created view, and
 * onActivityCreated calls loadContent. Items arrive through setContents followed by updateItems,
 * which pushes them to the adapter and toggles the "none available" view. handleAction consumes
 * two selection actions itself and passes all others to the parent.
 */
package com.sollario.reader_sdk.fragment.content;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.adapter.BaseRecyclerViewAdapter;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericViewSettings;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.fragment.ActionContentFragment;

import java.util.HashMap;
import java.util.List;

/**
 * Base fragment for fragments that use a recycler view.
 * @param <T> The type of item to reflect in the RecyclerView.
 */
public abstract class RecycledContentFragment<T extends IContent, S extends RecyclerView.ViewHolder> extends ActionContentFragment<T> {
    private static final String TAG = "PS_RecycledContentFragment";

    protected boolean isEditing = false;
    protected View mNoneAvailable;
    /**
     * ACT_ON_SELECTION acts only when the action's TAB_NUM parameter equals this value, so a
     * fragment responds only to actions addressed to its tab.
     */
    protected int tabVariable = 0;

    protected List<T> mContents;

    protected RecyclerView mRecyclerView;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected BaseRecyclerViewAdapter<T, S> mAdapter;

    protected View.OnClickListener mItemClickListener;

    /**
     * This initializer runs while this base class is being constructed, before any subclass field
     * initializers. A subclass's getSettings therefore must not depend on its own fields.
     */
    protected PSConfigGenericViewSettings mSettings = getSettings();
    abstract protected PSConfigGenericViewSettings getSettings();

    @Override
    public boolean handleAction(Action action) {

        try{
            if (action != null) {
                Action.ActionName nameAction = action.getName();
                HashMap<Action.ActionParam, Object> paramSet = action.getParams();

                // If anything here throws, such as a null action name, the error is reported and
                // the action falls through to super.handleAction.
                switch (nameAction) {
                    case CANCEL_ACTION_MODE:
                        if (mAdapter != null) {
                            cancelSelection(mAdapter.getSelection());
                        }
                        Log.d(TAG, "Action: " + nameAction);

                        // The action counts as handled even when there is no adapter yet.
                        return true;
                    case ACT_ON_SELECTION:
                        if (mAdapter != null) {
                            Object tabFromParams = paramSet.get(Action.ActionParam.TAB_NUM);
                            // The instanceof check rejects a missing or non-Integer tab number.
                            // For example, TAB_NUM 1 with tabVariable 0 does nothing but is still
                            // consumed, because true is returned.
                            if (tabFromParams instanceof Integer && (int) tabFromParams == tabVariable) {
                                actOnSelection(mAdapter.getSelection());
                            }
                        }
                        Log.d(TAG, "Action: " + nameAction);

                        return true;
                    default:
                        break;
                }
            }
        }catch(Throwable e){
            ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exp.setInternalException(e);
            ReaderManager.reportError(exp);
        }

        return super.handleAction(action);
    }

    /**
     * Empty hook that subclasses override to process the selected items.
     */
    public void actOnSelection(final List<T> selection){

    }

    /**
     * The selection argument is not read; this leaves editing mode and clears every selection in
     * the adapter.
     */
    public void cancelSelection(final List<T> selection){
        try{
            isEditing = false;

            if (mAdapter != null) {
                mAdapter.cancelSelections();
            }
        }catch(Throwable e){
            ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exp.setInternalException(e);
            ReaderManager.reportError(exp);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        try{
            if (mAdapter != null) {
                // Keeps the adapter's visibility flag in step with the fragment's visible hint.
                mAdapter.mIsVisible = getUserVisibleHint();
            }
        }catch(Throwable e){
            ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exp.setInternalException(e);
            ReaderManager.reportError(exp);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try{
            loadContent();
        }catch(Throwable e){
            ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exp.setInternalException(e);
            ReaderManager.reportError(exp);
        }
    }

    @Override
    public void setupViews(View view) {
        super.setupViews(view);

        try{
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

            setupAdapterListeners();

            // Create a new adapter if one doesn't already exist.
            if (mAdapter == null) {
                // The adapter and its styling are set up only when no adapter exists yet.
                mAdapter = getAdapter();

                // Give styling.
                try{
                   if(mSettings != null){
                       // A colour of 0 means unset, so only non-zero colours override the
                       // adapter's defaults.
                       if(mSettings.selectionColour != 0){
                           mAdapter.setSelectionColour(mSettings.selectionColour);
                       }

                       if(mSettings.textColor != 0){
                           mAdapter.setTextColour(mSettings.textColor);
                       }
                   }
                }catch(Throwable e){
                    ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    exp.setInternalException(e);
                    ReaderManager.reportError(exp);
                }
            }

            // Give adapter to recycler view, which is a new one each time the view is created.
            mLayoutManager = getLayoutManager();
            // The recycler view is looked up before this point; if R.id.recyclerView is missing,
            // the exception is reported and the rest of the setup is skipped.
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);

            mNoneAvailable = view.findViewById(R.id.noneAvailable);

            try{
                // If the view is missing or not a TextView, the cast or the setters throw. Only
                // this styling block is skipped, and mNoneAvailable stays assigned for show/hide.
                TextView noneAvailableTxt = (TextView)mNoneAvailable;

                // Set other fonts
                if(mPrimaryFont != null){
                    noneAvailableTxt.setTypeface(mPrimaryFont);
                }

                if(mSettings != null && mSettings.textColor != 0){
                    noneAvailableTxt.setTextColor(mSettings.textColor);
                }
            }catch(Throwable e){
                ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exp.setInternalException(e);
                ReaderManager.reportError(exp);
            }
        }catch(Throwable e){
            ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exp.setInternalException(e);
            ReaderManager.reportError(exp);
        }
    }

    protected void setupAdapterListeners(){

    }

    protected abstract BaseRecyclerViewAdapter<T, S> getAdapter();

    /**
     * Default is a vertical, non-reversed list; subclasses can override it for other arrangements.
     */
    protected RecyclerView.LayoutManager getLayoutManager(){
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    /**
     * Only stores the list; nothing changes on screen until updateItems is called.
     */
    public void setContents(List<T> contents) {
        mContents = contents;
    }

    public void updateItems() {
        try{
            // Called before the adapter exists, this throws; the error is reported and the empty
            // view is not updated.
            mAdapter.setItems(mContents);
            mAdapter.notifyDataSetChanged();

            showHideEmpty();
        }catch(Throwable e){
            ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exp.setInternalException(e);
            ReaderManager.reportError(exp);
        }
    }

    public void showHideEmpty() {
        try{
            // A missing adapter or zero items both count as empty and show the "none available"
            // view.
            if (mAdapter == null || mAdapter.getItemCount() <= 0) {
                showEmpty();
            } else {
                hideEmpty();
            }
        }catch(Throwable e){
            ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exp.setInternalException(e);
            ReaderManager.reportError(exp);
        }
    }

    protected void hideEmpty() {
        try{
            if (mNoneAvailable != null) {
                // View.post runs the change on the UI thread, so hideEmpty and showEmpty can be
                // called from any thread.
                mNoneAvailable.post(() -> mNoneAvailable.setVisibility(View.GONE));
            }
        }catch(Throwable e){
            ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exp.setInternalException(e);
            ReaderManager.reportError(exp);
        }
    }

    protected void showEmpty() {
        try{
            if (mNoneAvailable != null) {
                mNoneAvailable.post(() -> mNoneAvailable.setVisibility(View.VISIBLE));
            }
        }catch(Throwable e){
            ContentException exp = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exp.setInternalException(e);
            ReaderManager.reportError(exp);
        }
    }
}
