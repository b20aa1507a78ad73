/*
 * Every access question comes down to one test: whether the shared ReaderManager instance exists
 * and is initialized. The edition and page checks ignore their GUIDs and answer the listener
 * straight away on the calling thread.
 */
package com.sollario.reader_sdk.component.security;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.listener.Listeners;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * Opens editions and pages only for an SDK whose API key the service has accepted (a started
 * reader manager). Entitlement to a publication's content is for the host app to check.
 */
public class PSSecurityManager extends BaseManager implements ISecurityManager {

    private static final String TAG = "PS_PSSecurityManager";

    public PSSecurityManager(IReaderManager readerManager) {
        super(readerManager);
    }

    /**
     * Read on each call rather than cached, so the answer follows the reader manager's state at
     * the moment of the check; a missing instance counts as not verified.
     */
    private static boolean isVerified() {
        ReaderManager readerManager = ReaderManagerInstance.getInstance();
        return readerManager != null && readerManager.isInitialized();
    }

    @Override
    public void init(Listeners.SimpleResult<Boolean> listener) {
        // init has no setup of its own and reports true to a non-null listener.
        if (listener != null) {
            listener.result(true);
        }
    }

    @Override
    public void allowEditionAccess(String editionGuid, ISecurityCheckListener listener) {
        check(listener);
    }

    @Override
    public void allowPageAccess(String publicationGuid, String editionGuid, String pageGuid, ISecurityCheckListener listener) {
        check(listener);
    }

    private void check(ISecurityCheckListener listener) {
        // With a null listener, nothing is checked and nothing is reported.
        if (listener == null) {
            return;
        }
        if (isVerified()) {
            listener.success();
        } else {
            // A failure carries reason CANT_RECOVER and the class tag, with no underlying
            // exception attached.
            listener.failed(new ContentException(ContentException.Reason.CANT_RECOVER, TAG));
        }
    }

    @Override
    public boolean isPageLocked(BaseReaderPage page) {
        // A null page is never reported locked; any other page is locked exactly when the manager
        // is not verified.
        return page != null && !isVerified();
    }
}
