package com.sollario.reader_sdk.component.listener;

/**
 * The answer of the page select prompt shown for a two-page spread.
 */
public interface PageSelectedListener {
    void leftPageSelected();

    void rightPageSelected();

    void bothPagesSelected();
}
