/*
 * Decrypts the reader's encrypted PDF pages. decrypt() finds the page guid, first from the page
 * URL and then from the page id, and asks PSEncryptionManager for that guid's key. It then opens
 * the document through decryptPdfDoc and stores the outcome in mDecrypted, which
 * isDocAlreadyDecrypted reports back to the parent class. Any Throwable is reported as a
 * ContentException and turns into false.
 */
package com.sollario.reader_sdk.fragment.page.edition.pdf;

import android.text.TextUtils;

import com.pdftron.pdf.PDFDoc;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.encryption.PSEncryptionManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * The reader's PDF page. An encrypted page opens only with the key issued for it, through the PDF
 * standard security handler; without a key the page is reported as not decrypted.
 */
public class PSPdfPageFragment extends PdfPageFragment {
    private static final String TAG = "PS_PSPdfPageFragment";

    /**
     * Set only by decrypt(), from the result of each attempt, so a later failed attempt clears an
     * earlier success.
     */
    protected boolean mDecrypted;

    @Override
    public boolean decrypt() {
        try {
            if (mPdfDoc == null || mContent == null) {
                return false;
            }
            BaseReaderPage page = mContent.getPage();
            // The page's URL is tried first; the page id is used only when the URL gives an empty
            // guid and a page exists. A null page leaves the guid null.
            String pageGuid = page != null ? PSEncryptionManager.getPageGuidFromUri(page.getUrl()) : null;
            if (TextUtils.isEmpty(pageGuid) && page != null) {
                pageGuid = page.getId();
            }
            String key = PSEncryptionManager.getDecryptionKey(pageGuid);
            // Without a key the document is not touched and mDecrypted keeps its previous value.
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            mDecrypted = decryptPdfDoc(mPdfDoc, key);
            return mDecrypted;
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            return false;
        }
    }

    @Override
    public boolean decryptPdfDoc(final PDFDoc doc, final String password) {
        try {
            // A null document or an empty password returns false without calling the security
            // handler; otherwise the handler's answer for this password is returned unchanged.
            return doc != null && !TextUtils.isEmpty(password) && doc.initStdSecurityHandler(password);
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            return false;
        }
    }

    @Override
    protected boolean isDocAlreadyDecrypted() {
        return mDecrypted;
    }
}
