/*
 * Holds the edition and page set by the host, and turns each page change into a PAGE_VIEWED action
 * sent through the reader's action manager. The stored edition and page are only written here, and
 * trackPageChanged uses the edition and page passed to it instead.
 */
package com.sollario.reader_sdk.component.tracking;

import android.content.Context;
import android.os.Bundle;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.PageCollection;

/**
 * Keeps the edition and page on screen and reports each page view as a PAGE_VIEWED action, which
 * the host app's analytics can observe.
 */
public class PSTrackingManager extends BaseManager implements ITrackingManager {

    /**
     * Passed as the source of every action this class sends.
     */
    private static final String TAG = "PS_PSTrackingManager";

    private PageCollection mCurrentEdition;
    private BaseReaderPage mCurrentPage;

    public PSTrackingManager(IReaderManager readerManager) {
        super(readerManager);
    }

    @Override
    public void setCurrentEdition(PageCollection edition) {
        mCurrentEdition = edition;
    }

    @Override
    public void setCurrentPage(BaseReaderPage page) {
        mCurrentPage = page;
    }

    @Override
    public void trackPageChanged(Context context, PageCollection edition, BaseReaderPage page, Bundle extras) {
        // Nothing is sent when the edition, the page or the action manager is missing, and the
        // call just returns.
        if (edition == null || page == null || mReaderManager.getActionManager() == null) {
            return;
        }
        Action action = new Action(Action.ActionName.PAGE_VIEWED, TAG);
        action.addParam(Action.ActionParam.EDITION_GUID, edition.getEditionGuid());
        action.addParam(Action.ActionParam.PAGE_GUID, page.getId());
        action.addParam(Action.ActionParam.PAGE_NUM, page.getPageNum());
        // VALUE is added only when the extras hold the "dualpagespread" key, and it carries that
        // key's boolean.
        if (extras != null && extras.containsKey("dualpagespread")) {
            action.addParam(Action.ActionParam.VALUE, extras.getBoolean("dualpagespread"));
        }
        mReaderManager.getActionManager().notify(action);
    }
}
