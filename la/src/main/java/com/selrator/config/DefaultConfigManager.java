/*
 * Base config manager in which subclasses supply only the app config. The sections bar, sections
 * menu and site service lookups return null by default, and an optional sync config is kept in a
 * public field.
 */
package com.selrator.config;

import android.support.annotation.Nullable;

public abstract class DefaultConfigManager implements IConfigManager {

    @Override
    public abstract AppConfig getAppConfig();

    @Override
    @Nullable
    public SiteServiceConfig getSectionsBarConfig() {
        return null;
    }

    @Override
    @Nullable
    public SiteServiceConfig getSectionsMenuConfig() {
        return null;
    }

    @Override
    @Nullable
    public SiteServiceConfig getSiteServiceConfig() {
        return null;
    }

    /**
     * configuration for the content sync service
     */
    @Nullable
    public SyncConfig syncConfig;
}
