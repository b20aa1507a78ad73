package com.sollario.reader_sdk.component.object.config;

import android.app.Application;

import java.io.Serializable;

/**
 * How a menu or toolbar item looks and what it does in one state. Colours of 1 and numbers of -1
 * mean "not set", and are filled from the defaults when the config is applied.
 */
public class PSConfigItemState implements Serializable {

    public enum ITEM_STATE {
        DEFAULT, ACTIVE, INACTIVE
    }

    public PSConfigAction action;
    public String label;
    public String url;
    public String font;
    public int fontSize = -1;
    public int fontStyle = -1;
    public String mTextAlignment;
    public int backgroundColor = 1;
    public int textColor = 1;
    public int tintColor = 1;
    public int priority = -1;
    public int size = -1;
    public int minWidth = -1;
    public int heightPercentage = -1;
    public boolean enabled = true;
    public boolean isSquare;

    /**
     * Whether the item can be used now. The context is for subclasses that depend on app state.
     */
    public boolean isEnabled(Application application) {
        return enabled;
    }
}
