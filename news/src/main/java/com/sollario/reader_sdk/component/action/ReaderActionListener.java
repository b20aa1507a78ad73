package com.sollario.reader_sdk.component.action;

/**
 * The reader observer, which adds its current state to every action before it is sent.
 */
public interface ReaderActionListener extends IActionListener {
    void addParams(Action action);
}
