/*
 * Default header or footer bar. It starts with empty left, middle and right lists and default
 * settings.
 */
package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;
import java.util.List;

public class PSConfigNavigationBar implements IConfigNavigationBar, Serializable {

    public PSConfigNavigationBarItems items = new PSConfigNavigationBarItems();
    public PSConfigNavigationBarSettings settings = new PSConfigNavigationBarSettings();

    @Override
    public PSConfigNavigationBarItems getItems() {
        return items;
    }

    @Override
    public PSConfigNavigationBarSettings getSettings() {
        return settings;
    }

    @Override
    public void setSettings(PSConfigNavigationBarSettings settings) {
        this.settings = settings;
    }

    @Override
    public void addItem(List<IConfigItem> area, IConfigItem item) {
        // A null area or null item is ignored without error.
        if (area != null && item != null) {
            area.add(item);
        }
    }

    @Override
    public void addItem(List<IConfigItem> area, IConfigItem item, int index) {
        if (area != null && item != null) {
            // The index is clamped to the range 0 to size. On a list of 2, an index of -3 inserts
            // at the front and 99 inserts at position 2, instead of throwing.
            area.add(Math.max(0, Math.min(index, area.size())), item);
        }
    }
}
