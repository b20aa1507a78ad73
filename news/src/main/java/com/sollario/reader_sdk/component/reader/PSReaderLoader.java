/*
 * Puts an access check in front of the base loader's edition loading. When a security manager is
 * supplied, it is asked whether the edition's guid may be opened. Only its success callback goes
 * on to load the edition, and its failure callback hands the security exception to the caller's
 * listener. With no security manager the request falls through to the base class unchanged,
 * including that class's null and empty-guid checks.
 */
package com.sollario.reader_sdk.component.reader;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.security.ISecurityCheckListener;
import com.sollario.reader_sdk.component.security.ISecurityManager;

public class PSReaderLoader extends ReaderLoader {

    /**
     * May be null; a null manager turns the access check off and loadEdition defers to the base
     * class.
     */
    protected ISecurityManager mSecurityManager;

    public PSReaderLoader(IReaderManager iReaderManager, ISecurityManager securityManager) {
        super(iReaderManager);
        this.mSecurityManager = securityManager;
    }

    @Override
    public void loadEdition(final Context context, final AppCompatActivity readerContainer, final FragmentManager fragmentManager, final PageCollection edition, final ContentOptions options, final ReaderLoadListener loadListener) {
        try {
            if (mSecurityManager != null) {
                // The edition is read before any null check, so a null edition throws here and
                // ends in the outer catch, which only reports the error without calling the
                // listener.
                mSecurityManager.allowEditionAccess(edition.getEditionGuid(), new ISecurityCheckListener() {
                    @Override
                    public void success() {
                        try {
                            // Goes straight to loadCompleteEdition, so the base loadEdition's
                            // empty-guid check is not applied once access is granted.
                            loadCompleteEdition(context, readerContainer, fragmentManager, edition, options, loadListener);
                        } catch (Throwable t) {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, getClass().getSimpleName(), t));
                        }
                    }

                    @Override
                    public void failed(final ContentException ex) {
                        try {
                            if (loadListener != null) {
                                loadListener.failed(ex);
                            }
                        } catch (Throwable t) {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, getClass().getSimpleName(), t));
                        }
                    }
                });
            } else {
                super.loadEdition(context, readerContainer, fragmentManager, edition, options, loadListener);
            }
        } catch (Throwable t) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, getClass().getSimpleName(), t));
        }
    }
}
