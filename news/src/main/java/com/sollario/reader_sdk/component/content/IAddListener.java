package com.sollario.reader_sdk.component.content;

/**
 * Told, once a listener is registered for a request, whether it was the first one (and so
 * should start the request).
 */
public interface IAddListener {
    void deliverResult(boolean result);
}
