/*
 * Yields a ConfigurationService from AppModule.providesConfigurationService, with no other inputs.
 * Both get() and the static method call the module every time, and a null result is rejected with
 * NullPointerException.
 */
package com.news.di.app;

import com.news.services.locator.ConfigurationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesConfigurationServiceFactory implements Factory<ConfigurationService> {
  private final AppModule module;

  private AppModule_ProvidesConfigurationServiceFactory(AppModule module) {
    // The module is the only state, and it is fixed when create runs.
    this.module = module;
  }

  @Override
  public ConfigurationService get() {
    return providesConfigurationService(module);
  }

  public static AppModule_ProvidesConfigurationServiceFactory create(AppModule module) {
    return new AppModule_ProvidesConfigurationServiceFactory(module);
  }

  public static ConfigurationService providesConfigurationService(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesConfigurationService());
  }
}
