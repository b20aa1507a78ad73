/*
 * Declares a single method that injects dependencies into a given NotificationPreferencesFragment.
 */
package com.news.legacy.preferences;

public interface NotificationPreferencesFragment_GeneratedInjector {
  void injectNotificationPreferencesFragment(NotificationPreferencesFragment fragment);
}
