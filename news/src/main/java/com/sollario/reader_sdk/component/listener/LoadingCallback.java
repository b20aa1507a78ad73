/*
 * Callback reporting a finished load with a flag, or its failure.
 */
package com.sollario.reader_sdk.component.listener;

import com.sollario.reader_sdk.component.object.content.ContentException;

public interface LoadingCallback {
    void loaded(boolean success);

    void failed(ContentException ex);
}
