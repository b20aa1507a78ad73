/*
 * Default menu: a main item list plus optional submenus by key, a header, a footer and settings
 * that start with their defaults. getItemMap builds a new map on each call.
 */
package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PSConfigMenu implements IConfigMenu, Serializable {

    public static final String DEFAULT_KEY = "main";

    public List<IConfigItem> items = new ArrayList<>();
    /** Further menus, opened from an item, by key. */
    public HashMap<String, List<IConfigItem>> submenus;
    public IConfigNavigationBar header;
    public IConfigNavigationBar footer;
    public PSConfigMenuSettings settings = new PSConfigMenuSettings();

    @Override
    public String getDefaultKey() {
        return DEFAULT_KEY;
    }

    @Override
    public List<IConfigItem> getItems() {
        return items;
    }

    @Override
    public Map<String, List<IConfigItem>> getItemMap() {
        Map<String, List<IConfigItem>> map = new HashMap<>();
        // The main list goes in first, so a submenu keyed "main" replaces it in the returned map.
        // The lists are put in by reference, so changing a list in the map changes the menu
        // itself.
        map.put(DEFAULT_KEY, items);
        if (submenus != null) {
            map.putAll(submenus);
        }
        return map;
    }

    @Override
    public IConfigNavigationBar getHeader() {
        return header;
    }

    @Override
    public IConfigNavigationBar getFooter() {
        return footer;
    }

    @Override
    public PSConfigMenuSettings getSettings() {
        return settings;
    }
}
