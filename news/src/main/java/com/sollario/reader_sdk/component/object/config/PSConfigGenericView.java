/*
 * Base for configured screens: a header bar, a footer bar and settings, all null until set.
 * PSConfigGenericReader adds a menu and reads the settings as reader settings.
 */
package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;

/**
 * A configured screen: its bars and its settings.
 */
public class PSConfigGenericView implements Serializable {
    public IConfigNavigationBar header;
    public IConfigNavigationBar footer;
    public PSConfigGenericViewSettings settings;

    public IConfigNavigationBar getHeader() {
        return header;
    }

    public IConfigNavigationBar getFooter() {
        return footer;
    }
}
