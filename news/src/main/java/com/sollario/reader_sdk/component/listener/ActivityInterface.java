package com.sollario.reader_sdk.component.listener;

/**
 * Implemented by fragments that a holder activity hands its FragmentInterface to.
 */
public interface ActivityInterface {
    void setFragmentInterface(FragmentInterface fragmentInterface);
}
