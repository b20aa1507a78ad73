package com.sollario.reader_sdk.component.object.config;

import com.sollario.reader_sdk.component.action.Action;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The action of a configured item: its config name and fixed parameters.
 */
public class PSConfigAction implements Serializable {
    public String name;
    public HashMap<Action.ActionParam, Object> params;
}
