/*
 * Options for one bar: whether it exists, whether it is a header, its colour, its corner radii and
 * its toggle item.
 */
package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;

public class PSConfigNavigationBarSettings implements Serializable {
    public boolean exists;
    public boolean isHeader;
    public int backgroundColor;
    public PSRadiusStyle radiusStyle;
    public IConfigItem toolbarToggle;
}
