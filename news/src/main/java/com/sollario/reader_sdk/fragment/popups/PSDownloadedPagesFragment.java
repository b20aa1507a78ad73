/*
 * Lists the pages stored as downloaded and lets the user remove their bookmarks, either all at
 * once through an action or for the selected rows. loadContent queries the content manager's
 * database with the downloaded option, and its listener converts the returned pages to IContent
 * and pushes them into the adapter through setContents followed by updateItems. handleAction and
 * actOnSelection both hand the affected pages to the bookmark manager, then empty or shrink the
 * list and cancel adapter selections. tabVariable, set in onCreate, decides whether a bulk-removal
 * action applies to this list. Failures are wrapped in ContentException and passed to
 * ReaderManager.reportError rather than thrown.
 */
package com.sollario.reader_sdk.fragment.popups;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.adapter.BaseRecyclerViewAdapter;
import com.sollario.reader_sdk.adapter.bookmarks.PSDownloadsListAdapter;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.viewholders.BookmarkVH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the downloaded pages.
 */
public class PSDownloadedPagesFragment extends PSDownloadedFragment<IContent, BookmarkVH> {
    private static final String TAG = "PS_" + PSDownloadedPagesFragment.class.getSimpleName();

    public static PSDownloadedFragment newInstance(IContent content) {
        Bundle args = new Bundle();
        // The content is cast to Parcelable, so an IContent that does not implement it fails here
        // with ClassCastException.
        args.putParcelable("arg_content", (Parcelable) content);
        PSDownloadedFragment<IContent, BookmarkVH> fragment = new PSDownloadedPagesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseRecyclerViewAdapter<IContent, BookmarkVH> getAdapter() {
        return new PSDownloadsListAdapter(mItemClickListener, mItemLongClickListener);
    }

    @Override
    public void setupViews(View view) {
        super.setupViews(view);

        try {
            // Only a TextView gets the "no saved content" text; any other kind of view keeps what
            // the base class gave it.
            if (mNoneAvailable instanceof TextView) {
                String noSaved = getString(R.string.no_saved_content);
                TextView noAvail = (TextView) mNoneAvailable;
                noAvail.setText(noSaved);
            }
        } catch (Throwable throwable)  {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Identifies this list's tab for handleAction: an action whose TAB_NUM is 1 clears this
        // list, while TAB_NUM 0 leaves it untouched.
        tabVariable = 1;
    }

    @Override
    public boolean decrypt() {
        return true;
    }

    @Override
    public void loadContent() {
        try {
            IContentManager.IContentListListener<List<? extends BaseReaderPage>> listener = new IContentManager.IContentListListener<List<? extends BaseReaderPage>>() {
                @Override
                public void deliverContent(final List<? extends BaseReaderPage> content) {
                    try {
                        // setContents runs before updateItems, so the adapter redraws from the
                        // converted list.
                        setContents(convertPageToIContent(content));
                        updateItems();
                    } catch (Throwable throwable)  {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(throwable);
                        ReaderManager.reportError(contentException);
                    }
                }

                @Override
                public void failed(final ContentException ex) {
                    // A failed query is only logged, and the list keeps its previous items.
                    Log.e(TAG, "failed: ", ex);
                }
            };

            ContentOptions options = new ContentOptions();
            options.downloaded = true;
            // The result comes back through the listener above, not as a return value.
            ReaderManagerInstance.getInstance().getContentManager().getPageListFromDb("", options, listener);
        } catch (Throwable throwable)  {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public boolean handleAction(Action action) {
        try {
            if (null != action) {
                Action.ActionName name = action.getName();
                HashMap<Action.ActionParam, Object> params = action.getParams();
                switch (name) {
                    case REMOVE_ALL_BOOKMARKS_FOR_EDITION:
                    case REMOVE_ALL_BOOKMARKS:
                        Object pos = params.get(Action.ActionParam.TAB_NUM);

                        // A missing or non-Integer TAB_NUM fails the instanceof check, so nothing
                        // is removed.
                        if (pos instanceof Integer && ((Integer) pos).intValue() == tabVariable) {
                            // The pages are gathered from the adapter before the list is emptied
                            // below, so removeBookmarks still receives every page that was
                            // showing.
                            List<BaseReaderPage> pages = new ArrayList<>();
                            for (IContent content : mAdapter.getItems()) {
                                if (content instanceof BaseReaderPage) {
                                    pages.add((BaseReaderPage) content);
                                }
                            }

                            setContents(new ArrayList<IContent>());
                            updateItems();

                            ReaderManagerInstance.getInstance().getBookmarkManager().removeBookmarks(pages, null, false, null);

                            if (null != mAdapter) {
                                mAdapter.cancelSelections();
                            }
                        }

                        Log.d(TAG, "Action: " + name);
                        // Both removal actions return true even when the tab does not match, so
                        // super.handleAction never sees them.
                        return true;
                }
            }
        } catch (Throwable throwable) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }


        // Reached for a null action, for any other action name, or after an exception was
        // reported.
        return super.handleAction(action);
    }

    @Override
    public void actOnSelection(List<IContent> selections) {
        super.actOnSelection(selections);

        try {
            if (null != selections) {
                List<BaseReaderPage> pages = new ArrayList<>();
                // Selected items are removed from the list returned by getItems, and that same
                // list is passed back to setContents.
                List<IContent> currentPages = mAdapter.getItems();

                for (IContent content : selections) {
                    if (content instanceof BaseReaderPage) {
                        pages.add((BaseReaderPage) content);
                    }
                }

                // Only selections that are BaseReaderPage lose their bookmark; other IContent
                // types are still removed from the list below.
                ReaderManagerInstance.getInstance().getBookmarkManager().removeBookmarks(pages, null, false, null);

                for (IContent content : selections) {
                    // List.remove matches with equals and drops only the first equal element.
                    currentPages.remove(content);
                }

                setContents(currentPages);
                updateItems();

                if (null != mAdapter) {
                    mAdapter.cancelSelections();
                }
            }
        } catch (Throwable throwable)  {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }
    }
}
