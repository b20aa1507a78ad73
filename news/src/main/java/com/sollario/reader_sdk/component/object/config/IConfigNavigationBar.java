/*
 * Describes a header or footer bar as left, middle and right item lists plus settings, and lets
 * callers insert an item into one of those lists.
 */
package com.sollario.reader_sdk.component.object.config;

import java.util.List;

/**
 * A header or footer bar of a screen.
 */
public interface IConfigNavigationBar {
    PSConfigNavigationBarItems getItems();

    PSConfigNavigationBarSettings getSettings();

    void setSettings(PSConfigNavigationBarSettings settings);

    void addItem(List<IConfigItem> area, IConfigItem item);

    void addItem(List<IConfigItem> area, IConfigItem item, int index);
}
