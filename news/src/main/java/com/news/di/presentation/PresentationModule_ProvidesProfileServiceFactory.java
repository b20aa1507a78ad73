/*
 * Supplies Configuration.ProfileService taken from ConfigurationService. Each get() draws the
 * service from its provider and passes it, with the stored module, to providesProfileService. A
 * new lookup happens on every call, since nothing is cached here.
 */
package com.news.di.presentation;

import com.lorrebex.api.data.configuration.Configuration;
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
public final class PresentationModule_ProvidesProfileServiceFactory implements Factory<Configuration.ProfileService> {
  private final PresentationModule module;

  private final Provider<ConfigurationService> configurationServiceProvider;

  private PresentationModule_ProvidesProfileServiceFactory(PresentationModule module,
      Provider<ConfigurationService> configurationServiceProvider) {
    this.module = module;
    this.configurationServiceProvider = configurationServiceProvider;
  }

  @Override
  public Configuration.ProfileService get() {
    return providesProfileService(module, configurationServiceProvider.get());
  }

  public static PresentationModule_ProvidesProfileServiceFactory create(PresentationModule module,
      Provider<ConfigurationService> configurationServiceProvider) {
    return new PresentationModule_ProvidesProfileServiceFactory(module, configurationServiceProvider);
  }

  public static Configuration.ProfileService providesProfileService(PresentationModule instance,
      ConfigurationService configurationService) {
    // The module result is null-checked here, unlike the Section and section-list factories that
    // take the same ConfigurationService. A null result therefore fails with NullPointerException
    // at injection.
    return Preconditions.checkNotNullFromProvides(instance.providesProfileService(configurationService));
  }
}
