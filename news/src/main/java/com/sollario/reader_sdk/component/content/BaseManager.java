package com.sollario.reader_sdk.component.content;

import android.app.Application;

import com.sollario.reader_sdk.IReaderManager;

/**
 * Base of the SDK's managers: each keeps the reader manager that made it and the application.
 */
public abstract class BaseManager {

    protected IReaderManager mReaderManager;
    protected Application mApplication;

    public BaseManager(IReaderManager readerManager) {
        mReaderManager = readerManager;
        mApplication = readerManager != null ? readerManager.getApplicationContext() : null;
    }
}
