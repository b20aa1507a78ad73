/*
 * Colour values common to screen settings, each held as an int.
 */
package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;

public class PSConfigGenericViewSettings implements Serializable {
    public int backgroundColor;
    public int textColor;
    public int selectionColour;
}
