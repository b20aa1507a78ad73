/*
 * Builds NotificationPreferencesViewModel instances from a PushNotifications provider. The create
 * method wraps the provider, and get resolves it on each call and passes the value to newInstance,
 * which invokes the constructor.
 */
package com.news.legacy.preferences;

import com.lorrebex.api.data.configuration.PushNotifications;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationPreferencesViewModel_Factory implements Factory<NotificationPreferencesViewModel> {
  private final Provider<PushNotifications> pushNotificationsProvider;

  private NotificationPreferencesViewModel_Factory(
      Provider<PushNotifications> pushNotificationsProvider) {
    this.pushNotificationsProvider = pushNotificationsProvider;
  }

  @Override
  public NotificationPreferencesViewModel get() {
    // The provider is resolved every time, so each get yields a new view model.
    return newInstance(pushNotificationsProvider.get());
  }

  public static NotificationPreferencesViewModel_Factory create(
      Provider<PushNotifications> pushNotificationsProvider) {
    return new NotificationPreferencesViewModel_Factory(pushNotificationsProvider);
  }

  /**
   * This method can be called directly when a PushNotifications value is already available.
   */
  public static NotificationPreferencesViewModel newInstance(
      PushNotifications pushNotifications) {
    return new NotificationPreferencesViewModel(pushNotifications);
  }
}
