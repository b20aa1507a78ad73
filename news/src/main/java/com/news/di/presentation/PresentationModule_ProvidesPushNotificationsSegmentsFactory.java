/*
 * Supplies PushNotifications read from ConfigurationService. Each get() draws the service from its
 * provider and passes it, with the stored module, to providesPushNotificationsSegments. The method
 * name speaks of segments, while the binding type is PushNotifications, and consumers inject it by
 * that type.
 */
package com.news.di.presentation;

import com.lorrebex.api.data.configuration.PushNotifications;
import com.news.services.locator.ConfigurationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PresentationModule_ProvidesPushNotificationsSegmentsFactory implements Factory<PushNotifications> {
  private final PresentationModule module;

  // Resolved on every get(), before the module method runs.
  private final Provider<ConfigurationService> configurationServiceProvider;

  private PresentationModule_ProvidesPushNotificationsSegmentsFactory(PresentationModule module,
      Provider<ConfigurationService> configurationServiceProvider) {
    this.module = module;
    this.configurationServiceProvider = configurationServiceProvider;
  }

  @Override
  public PushNotifications get() {
    return providesPushNotificationsSegments(module, configurationServiceProvider.get());
  }

  public static PresentationModule_ProvidesPushNotificationsSegmentsFactory create(PresentationModule module,
      Provider<ConfigurationService> configurationServiceProvider) {
    return new PresentationModule_ProvidesPushNotificationsSegmentsFactory(module, configurationServiceProvider);
  }

  public static PushNotifications providesPushNotificationsSegments(PresentationModule instance,
      ConfigurationService configurationService) {
    // A null from the module is turned into a NullPointerException here, so injected
    // PushNotifications are never null.
    return Preconditions.checkNotNullFromProvides(instance.providesPushNotificationsSegments(configurationService));
  }
}
