package com.sollario.reader_sdk.component.object.misc;

import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;

import java.util.ArrayList;

/**
 * Actions whose controls change state, each with its new state (same index).
 */
public class ActionStateHolder {
    public ArrayList<Action> mActions = new ArrayList<>();
    public ArrayList<PSConfigItemState.ITEM_STATE> mStates = new ArrayList<>();
}
