/*
 * Declares four lookups, each returning a BaseConfig for the app, the sections bar, the sections
 * menu or the site service.
 */
package com.selrator.config;

import com.evrerel.android.commons.config.BaseConfig;

public interface IConfigManager {

    BaseConfig getAppConfig();

    BaseConfig getSectionsBarConfig();

    BaseConfig getSectionsMenuConfig();

    BaseConfig getSiteServiceConfig();
}
