package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;

public class PSConfigMenuSettings implements Serializable {
    public int backgroundColor;
    public int dividerColor;
    public int blockTouchBackgroundColour;
    public boolean shouldBlockOutsideTouch;
    public boolean shouldRevealBackground;
    public boolean autoCloseOnItemClick = true;
    public int menuWidth;
    public int menuHeight;
    /** The side a drawer menu opens from: "left" or "right". */
    public String originates = "left";
}
