package com.evrerel.view.selection;

/**
 * A view whose text the user can select, copy and share.
 */
public interface SelectableView {
    CharSequence getSelectedText();

    void copyTextToClipboard();

    void resetSelection();
}
