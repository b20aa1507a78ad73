package com.sollario.reader_sdk.component.listener;

/**
 * Implemented by activities that show a hosted fragment's loading progress.
 */
public interface FragmentInterface {
    void reportProgress(int progress, boolean complete);
}
