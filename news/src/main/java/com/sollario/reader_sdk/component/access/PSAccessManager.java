/*
 * Bare IAccessManager implementation: its only code hands the reader manager to BaseManager's
 * constructor.
 */
package com.sollario.reader_sdk.component.access;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;

public class PSAccessManager extends BaseManager implements IAccessManager {

    public PSAccessManager(IReaderManager readerManager) {
        super(readerManager);
    }
}
