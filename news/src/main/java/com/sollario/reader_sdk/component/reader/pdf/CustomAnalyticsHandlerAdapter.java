/*
 * Subclass of the PDF library's analytics adapter that turns each exception it is sent into a
 * ContentException with reason EXCEPTION, then passes that to ReaderManager.reportError.
 */
package com.sollario.reader_sdk.component.reader.pdf;

import com.pdftron.pdf.utils.AnalyticsHandlerAdapter;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * Routes the PDF library's exceptions into the reader's error reporting.
 */
public class CustomAnalyticsHandlerAdapter extends AnalyticsHandlerAdapter {
    private static final String TAG = "PS_PdfAnalytics";

    @Override
    public void sendException(Exception e) {
        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
    }

    @Override
    public void sendException(Exception e, String message) {
        // With a message, the message is appended to the tag, and the exception is attached
        // afterwards through setInternalException rather than passed to the constructor.
        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG + ": " + message);
        ce.setInternalException(e);
        ReaderManager.reportError(ce);
    }
}
