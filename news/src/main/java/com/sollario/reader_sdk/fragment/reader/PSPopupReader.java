/*
 * Reads a ReaderEdition's article groups instead of its page groups and clears the PDF library
 * requirement. getPopups returns the edition's articles when present, otherwise mPageGroups.
 * openPopupsList jumps to the page's index in mPageGroups rather than opening a list, and
 * showPageBrowser does nothing.
 */
package com.sollario.reader_sdk.fragment.reader;

import android.os.Bundle;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;

/**
 * Pages through an edition's articles (its popups) as web pages. Opening another article moves
 * to it within this reader. No PDF renderer is needed.
 */
public class PSPopupReader extends PSReader<ReaderEdition> {
    private static final String TAG = "PS_PSPopupReader";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already false while the base class creates the
        // reader.
        mRequirePDFTron = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected PageGroups getPopups() {
        if (mPageCollection != null && mPageCollection.getArticles() != null) {
            return mPageCollection.getArticles();
        }
        // Without an edition, or when it has no articles, the reader's own page groups are used.
        return mPageGroups;
    }

    @Override
    protected void openPopupsList(final BaseReaderPage mediaPage) {
        try {
            if (mPageGroups != null && mediaPage != null) {
                // A negative index is skipped, so a page missing from the groups causes no jump.
                int index = mPageGroups.getIndexForPage(mediaPage);
                if (index >= 0) {
                    goToIndex(index);
                }
            }
        } catch (Throwable e) {
            // Failures are reported instead of thrown, so a bad page does not crash the reader.
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /** Articles have no page browser. */
    @Override
    public void showPageBrowser(final int destinationId) {
    }
}
