/*
 * Holds NotificationPreferencesViewModel's fully qualified class name, the lazy key string for its
 * KeyModule map entry.
 */
package com.news.legacy.preferences;

public final class NotificationPreferencesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.news.legacy.preferences.NotificationPreferencesViewModel";

  @SuppressWarnings("unused")
  static NotificationPreferencesViewModel keepFieldType;
}
