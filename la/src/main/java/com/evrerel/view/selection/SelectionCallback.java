package com.evrerel.view.selection;

/**
 * Told when the user starts selecting text in a SelectableView and when selection must end.
 */
public interface SelectionCallback {
    void startSelection(SelectableView view);

    void stopSelection();
}
