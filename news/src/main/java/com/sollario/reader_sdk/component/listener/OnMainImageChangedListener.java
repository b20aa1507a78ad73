/*
 * Told the new main image's index and whether the user changed it.
 */
package com.sollario.reader_sdk.component.listener;

public interface OnMainImageChangedListener {
    void onMainImageChanged(int index, boolean fromUser);
}
