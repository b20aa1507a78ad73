/*
 * Told that the reader loaded, or the exception that stopped it.
 */
package com.sollario.reader_sdk.component.listener;

import com.sollario.reader_sdk.component.object.content.ContentException;

public interface ReaderLoadListener {
    void loaded();

    void failed(ContentException ex);
}
