package com.sollario.reader_sdk.component.object.config;

/**
 * The reader screen (or the article screen) of the config.
 */
public class PSConfigGenericReader extends PSConfigGenericView {
    public String uniqueId;
    public IConfigMenu menu;
    public PSConfigFloatingMenu floatingMenu;
    public boolean showEditionDownloadOnRead;

    /**
     * The reader settings, or null when the settings are not reader settings.
     */
    public PSConfigGenericReaderSettings getSettings() {
        return settings instanceof PSConfigGenericReaderSettings ? (PSConfigGenericReaderSettings) settings : null;
    }

    public IConfigMenu getMenu() {
        return menu;
    }

    public PSConfigFloatingMenu getFloatingMenu() {
        return floatingMenu;
    }
}
