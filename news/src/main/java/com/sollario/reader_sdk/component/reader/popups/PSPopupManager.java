/*
 * Popup manager that adds nothing to BaseManager beyond declaring IPopupManager; the reader
 * manager goes to the base constructor.
 */
package com.sollario.reader_sdk.component.reader.popups;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;

public class PSPopupManager extends BaseManager implements IPopupManager {

    public PSPopupManager(IReaderManager readerManager) {
        super(readerManager);
    }
}
