/*
 * Shows an edition's page groups in a pager and keeps live page fragments in step when the groups
 * change. createFragment wraps the subclass's createPageFragment and attaches the shared page
 * callback and unique-id checker. updateContents swaps in new groups, pushes them into fragments
 * already made, then notifies the pager. The setters affect only fragments made or refreshed
 * afterwards.
 */
package com.sollario.reader_sdk.adapter.reader;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.adapter.BasePagerAdapter;
import com.sollario.reader_sdk.component.listener.PageCallback;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.fragment.page.PageFragment;

/**
 * The reader's pages: one page fragment per page group of the edition. Every page fragment made is
 * given the reader's page callback and unique-id checker.
 */
public abstract class PagesAdapter extends BasePagerAdapter<PageGroup, PageGroups> {
    private static final String TAG = "PS_PagesAdapter";

    protected ReaderEdition mEdition;
    protected boolean mDualPageSpread;
    protected boolean mFitToWidth;
    protected boolean mPdfPageZoom;
    protected PageCallback mPageCallback;
    protected PageFragment.Listener_UniqueIdChecker mUniqueIdChecker;

    public PagesAdapter(FragmentManager fm) {
        super(fm);
    }

    /** Makes the page fragment for a page group. */
    protected abstract PageFragment createPageFragment(int position, PageGroup pageGroup);

    @Override
    protected Fragment createFragment(int position, PageGroup content) {
        // The callback and checker are set on the fragment's fields, not passed as arguments. A
        // null from the subclass is returned as null.
        PageFragment fragment = createPageFragment(position, content);
        if (fragment != null) {
            fragment.mPageCallback = mPageCallback;
            fragment.mUniqueIdChecker = mUniqueIdChecker;
        }
        return fragment;
    }

    /**
     * Takes new page groups. Live page fragments whose position now holds another group are given
     * it; with updateEmbeddings (the layout changed, e.g. fit to width) every live page is updated.
     */
    public void updateContents(boolean updateEmbeddings, PageGroups pageGroups, boolean pdfPageZoom) {
        try {
            mPdfPageZoom = pdfPageZoom;
            // setContents also rebuilds the position-to-id table before the live fragments are
            // visited.
            setContents(pageGroups);
            SparseArray<Fragment> fragments = getFragments();
            for (int i = 0; fragments != null && i < fragments.size(); i++) {
                Fragment fragment = fragments.valueAt(i);
                // Each key is used as a page position. A live fragment whose position lies past
                // the new list gets null here and is left untouched.
                PageGroup group = getContent(fragments.keyAt(i));
                if (fragment instanceof PageFragment && group != null) {
                    PageFragment page = (PageFragment) fragment;
                    // These are reapplied to every live page, even one whose group is unchanged,
                    // so setters called since it was made take effect.
                    page.mPageCallback = mPageCallback;
                    page.mUniqueIdChecker = mUniqueIdChecker;
                    // A page is refreshed when updateEmbeddings is set, when it has no group yet,
                    // or when its group no longer equals the one at its position.
                    if (updateEmbeddings || page.getContent() == null || !group.equals(page.getContent())) {
                        if (page.usable()) {
                            page.update(group);
                        } else {
                            page.setContent(group);
                        }
                    }
                }
            }
            // Notifying last makes the pager re-query after live pages already hold their new
            // groups. If an earlier step throws, the pager is not notified.
            notifyDataSetChanged();
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    public ReaderEdition getEdition() {
        return mEdition;
    }

    public void setEdition(ReaderEdition edition) {
        mEdition = edition;
    }

    public void setDualPageSpread(boolean dualPageSpread) {
        mDualPageSpread = dualPageSpread;
    }

    public boolean getFitToWidth() {
        return mFitToWidth;
    }

    public void setFitToWidth(boolean fitToWidth) {
        mFitToWidth = fitToWidth;
    }

    public void setPageCallback(PageCallback pageCallback) {
        mPageCallback = pageCallback;
    }

    public void setUniqueIdChecker(PageFragment.Listener_UniqueIdChecker uniqueIdChecker) {
        mUniqueIdChecker = uniqueIdChecker;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, so fragments made after this get a null callback and
        // checker.
        mPageCallback = null;
        mUniqueIdChecker = null;
        mEdition = null;
    }
}
