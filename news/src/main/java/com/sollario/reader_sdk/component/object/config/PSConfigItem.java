/*
 * Default menu or toolbar item. It maps each state to its look and remembers which state is
 * current, starting at DEFAULT. getCurrentConfigItemState falls back to the DEFAULT look when the
 * current state has no entry. An item configured with only a default look therefore shows that
 * look when active or inactive too.
 */
package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;
import java.util.HashMap;

public class PSConfigItem implements IConfigItem, Serializable {

    public String guid;
    public String type;
    public HashMap<PSConfigItemState.ITEM_STATE, PSConfigItemState> states = new HashMap<>();
    public PSConfigItemState.ITEM_STATE currentState = PSConfigItemState.ITEM_STATE.DEFAULT;

    @Override
    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public HashMap<PSConfigItemState.ITEM_STATE, PSConfigItemState> getStates() {
        return states;
    }

    /**
     * This replaces any default look already in the map.
     */
    public void setDefaultState(PSConfigItemState state) {
        states.put(PSConfigItemState.ITEM_STATE.DEFAULT, state);
    }

    @Override
    public PSConfigItemState.ITEM_STATE getCurrentState() {
        // A current state set to null reads as DEFAULT.
        return currentState != null ? currentState : PSConfigItemState.ITEM_STATE.DEFAULT;
    }

    @Override
    public void setCurrentState(PSConfigItemState.ITEM_STATE state) {
        currentState = state;
    }

    /**
     * The look of the current state, or the default look when that state is not configured.
     */
    @Override
    public PSConfigItemState getCurrentConfigItemState() {
        PSConfigItemState state = getState(getCurrentState());
        // If the DEFAULT entry is also missing, the result is null.
        return state != null ? state : getState(PSConfigItemState.ITEM_STATE.DEFAULT);
    }

    @Override
    public PSConfigItemState getState(PSConfigItemState.ITEM_STATE state) {
        // A states field set to null gives null here instead of throwing.
        return states != null ? states.get(state) : null;
    }
}
