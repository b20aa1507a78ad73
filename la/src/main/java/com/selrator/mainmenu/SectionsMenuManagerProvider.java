package com.selrator.mainmenu;

/**
 * Implemented by the screen that hosts the sections menu.
 */
public interface SectionsMenuManagerProvider {
    SectionsMenuManager getSectionsMenuManager();
}
