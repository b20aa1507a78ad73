package com.news.legacy.preferences;

/**
 * Holds the class name used as the lazy map key for SettingsViewModel.
 */
public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal SettingsViewModel's fully qualified name; update it if the class moves.
   */
  public static String lazyClassKeyName = "com.news.legacy.preferences.SettingsViewModel";

  static SettingsViewModel keepFieldType;
}
