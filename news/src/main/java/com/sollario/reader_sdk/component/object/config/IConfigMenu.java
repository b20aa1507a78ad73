package com.sollario.reader_sdk.component.object.config;

import java.util.List;
import java.util.Map;

/**
 * A menu: its items (by menu key for nested menus), an optional header and footer bar, and its
 * look.
 */
public interface IConfigMenu {
    String getDefaultKey();

    List<IConfigItem> getItems();

    Map<String, List<IConfigItem>> getItemMap();

    IConfigNavigationBar getHeader();

    IConfigNavigationBar getFooter();

    PSConfigMenuSettings getSettings();
}
