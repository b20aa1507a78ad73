package com.sollario.reader_sdk.component.object.config;

import java.util.HashMap;

/**
 * An item of a menu or toolbar with a look per state.
 */
public interface IConfigItem {
    String getGuid();

    String getType();

    HashMap<PSConfigItemState.ITEM_STATE, PSConfigItemState> getStates();

    PSConfigItemState.ITEM_STATE getCurrentState();

    void setCurrentState(PSConfigItemState.ITEM_STATE state);

    PSConfigItemState getCurrentConfigItemState();

    PSConfigItemState getState(PSConfigItemState.ITEM_STATE state);
}
