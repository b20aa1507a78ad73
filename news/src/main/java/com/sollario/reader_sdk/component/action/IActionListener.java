package com.sollario.reader_sdk.component.action;

/**
 * An observer on the action bus. Returning true marks the action as handled.
 */
public interface IActionListener {
    boolean handleAction(Action action);
}
