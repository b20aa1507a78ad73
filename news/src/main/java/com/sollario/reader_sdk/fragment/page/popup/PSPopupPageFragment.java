/*
 * Popup page fragment that, once the parent teardown in onDestroy has run, removes itself from the
 * action manager's observers and reports any failure instead of throwing. It also overrides
 * decrypt() to return true unconditionally.
 */
package com.sollario.reader_sdk.fragment.page.popup;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * Extension to {@link com.sollario.reader_sdk.fragment.page.popup.PopupPageFragment}
 */


public class PSPopupPageFragment extends PopupPageFragment {

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            ReaderManagerInstance.getInstance().getActionManager().removeObserver(this);
        }catch (Throwable e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    public boolean decrypt() {
        return true;
    }
}
