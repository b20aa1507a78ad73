/*
 * Holds the reader configuration. The reader and article screens start with an empty header,
 * footer, menu and reader-typed settings, so they can be read without null checks unless a parser
 * replaces them. getCachableImages walks both screens in turn: header, footer, each list in the
 * menu's item map, then the floating menu. It collects every item state's http URL into an
 * ordered, de-duplicated list. hasContent treats the config as loaded whenever the reader screen
 * is present.
 */
package com.sollario.reader_sdk.component.object.config;

import com.sollario.reader_sdk.component.object.content.BaseContent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The reader's configuration: its screens, menus, defaults and switches.
 */
public class PSConfig extends BaseContent {

    /**
     * Both screens come from newScreen. floatingMenu is not set there and stays null until
     * assigned.
     */
    public PSConfigGenericReader reader = newScreen();
    public PSConfigGenericReader articles = newScreen();
    /**
     * The page browser is a plain view, so its header, footer and settings all start as null.
     */
    public PSConfigGenericView pageBrowser = new PSConfigGenericView();
    public PSConfigDefaults defaults;

    public boolean allowScreenshots;
    public boolean isRightToLeft;
    public boolean jumpToPage;
    public boolean forceDoublePageMode;
    public boolean forceSinglePageMode;
    /**
     * This is the only switch that starts on; every other boolean here starts false.
     */
    public boolean showToasts = true;
    public boolean usePageDisplayName;
    public boolean useSectionPageNumbering;

    public PSConfig() {
        super();
    }

    /**
     * The settings are built as PSConfigGenericReaderSettings so that
     * PSConfigGenericReader.getSettings returns them rather than null.
     */
    private static PSConfigGenericReader newScreen() {
        PSConfigGenericReader screen = new PSConfigGenericReader();
        screen.header = new PSConfigNavigationBar();
        screen.footer = new PSConfigNavigationBar();
        screen.menu = new PSConfigMenu();
        screen.settings = new PSConfigGenericReaderSettings();
        return screen;
    }

    public PSConfigGenericReader getReader() {
        return reader;
    }

    public PSConfigGenericReader getArticles() {
        return articles;
    }

    public boolean allowScreenshots() {
        return allowScreenshots;
    }

    public boolean isRightToLeft() {
        return isRightToLeft;
    }

    public boolean isJumpToPage() {
        return jumpToPage;
    }

    /**
     * The http images the config's items show, without duplicates.
     */
    public ArrayList<String> getCachableImages() {
        // A LinkedHashSet drops repeated URLs and keeps the order in which they were first seen.
        // For example, an icon used in both the reader and article headers appears once, at its
        // reader position.
        Set<String> urls = new LinkedHashSet<>();
        addScreenImages(reader, urls);
        addScreenImages(articles, urls);
        return new ArrayList<>(urls);
    }

    private static void addScreenImages(PSConfigGenericReader screen, Set<String> urls) {
        // A missing screen contributes nothing.
        if (screen == null) {
            return;
        }
        addBarImages(screen.header, urls);
        addBarImages(screen.footer, urls);
        if (screen.menu != null && screen.menu.getItemMap() != null) {
            for (List<IConfigItem> items : screen.menu.getItemMap().values()) {
                addItemImages(items, urls);
            }
        }
        if (screen.floatingMenu != null) {
            addItemImages(screen.floatingMenu.getItems(), urls);
        }
    }

    private static void addBarImages(IConfigNavigationBar bar, Set<String> urls) {
        if (bar != null && bar.getItems() != null) {
            addItemImages(bar.getItems().left, urls);
            addItemImages(bar.getItems().middle, urls);
            addItemImages(bar.getItems().right, urls);
        }
    }

    /**
     * Every state of every item is checked, so the active and inactive icons are collected as well
     * as the default one. Null lists, items, state maps and states are skipped.
     */
    private static void addItemImages(List<IConfigItem> items, Set<String> urls) {
        if (items == null) {
            return;
        }
        for (IConfigItem item : items) {
            if (item != null && item.getStates() != null) {
                for (PSConfigItemState state : item.getStates().values()) {
                    // Only URLs beginning with "http" are kept, which includes https. Local or
                    // relative paths are left out.
                    if (state != null && state.url != null && state.url.startsWith("http")) {
                        urls.add(state.url);
                    }
                }
            }
        }
    }

    @Override
    public boolean hasContent() {
        // This replaces the BaseContent rule: the id, url and file path play no part here.
        return reader != null;
    }
}
