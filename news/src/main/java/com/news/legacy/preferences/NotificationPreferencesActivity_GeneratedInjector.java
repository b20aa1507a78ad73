/*
 * Declares a single method that injects dependencies into a given NotificationPreferencesActivity.
 */
package com.news.legacy.preferences;

public interface NotificationPreferencesActivity_GeneratedInjector {
  void injectNotificationPreferencesActivity(NotificationPreferencesActivity activity);
}
