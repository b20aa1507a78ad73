/*
 * Registers and loads three configs in the shared ConfigManager singleton: the main AppConfig, the
 * section bar config and the section menu config. Each load registers a ConfigModel with a bundled
 * raw resource and a remote URL, then loads the local config and starts the remote load. The
 * constructor's order matters, because the bar and menu models take their remote URLs from
 * getAppConfig(), so CONFIG must be loaded first. The getters read the current config of each type
 * from the singleton and cast it.
 */
package com.dorbeza.content;

import android.content.Context;

import com.cyvarix.next.la.R;
import com.dorbeza.config.AppConfig;
import com.selrator.config.SiteServiceConfig;
import com.evrerel.android.commons.config.ConfigManager;
import com.evrerel.android.commons.config.ConfigManager.ConfigModel;
import com.evrerel.android.commons.config.Constants.ConfigType;
import com.evrerel.sdk.WapoConfigManager;

public final class LatConfigManager extends WapoConfigManager {
  private ConfigManager configManager;

  public LatConfigManager(Context context) {
    super();
    configManager = ConfigManager.instance();
    loadConfig(context, ConfigType.CONFIG);
    loadConfig(context, ConfigType.SECTIONS_BAR_CONFIG);
    loadConfig(context, ConfigType.SECTIONS_MENU_CONFIG);
  }

  @Override public final AppConfig getAppConfig() {
    return (AppConfig) configManager.getConfigOfType(ConfigType.CONFIG);
  }

  @Override public final SiteServiceConfig getSectionsBarConfig() {
    return (SiteServiceConfig) configManager.getConfigOfType(ConfigType.SECTIONS_BAR_CONFIG);
  }

  private void loadConfig(Context context, ConfigType configType) {
    ConfigModel configModel;
    if (configType == ConfigType.CONFIG) {
      configModel = new ConfigModel(AppConfig.class, R.raw.config,
          context.getString(com.evrerel.sdk.R.string.configRemoteLocation));
    } else if (configType == ConfigType.SECTIONS_BAR_CONFIG) {
      configModel = new ConfigModel(SiteServiceConfig.class, R.raw.section_bar_config,
          getAppConfig().siteServiceBarUrl);
    } else if (configType == ConfigType.SECTIONS_MENU_CONFIG) {
      configModel = new ConfigModel(SiteServiceConfig.class, R.raw.section_menu_config,
          getAppConfig().hostedSiteServiceMenuUrl);
    } else {
      // Any other config type is ignored and nothing is registered.
      return;
    }
    // The model must be registered before loading, and the bundled resource is loaded before the
    // remote one is requested.
    configManager.addConfigModel(configType, configModel);
    configManager.loadLocalConfig(context, configType);
    configManager.loadRemoteConfig(context, configType);
  }

  @Override public final SiteServiceConfig getSectionsMenuConfig() {
    return (SiteServiceConfig) configManager.getConfigOfType(ConfigType.SECTIONS_MENU_CONFIG);
  }
}
