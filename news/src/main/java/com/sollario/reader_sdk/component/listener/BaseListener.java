package com.sollario.reader_sdk.component.listener;

import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * Every content callback can fail the same way.
 */
public interface BaseListener {
    void failed(ContentException ex);
}
