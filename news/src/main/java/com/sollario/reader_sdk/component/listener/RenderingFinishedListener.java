/*
 * Called, with no arguments, once rendering has finished.
 */
package com.sollario.reader_sdk.component.listener;

public interface RenderingFinishedListener {
    void onRenderingFinished();
}
