/*
 * Supplies StaticPages from ConfigurationService. Each get() draws the service from its provider
 * and passes it, with the stored module, to providesStaticPages; this class does no caching.
 */
package com.news.di.presentation;

import com.lorrebex.api.data.configuration.StaticPages;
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
public final class PresentationModule_ProvidesStaticPagesFactory implements Factory<StaticPages> {
  private final PresentationModule module;

  // The only input besides the module. Its get() runs first on every call, so a failure there
  // stops the module method from running.
  private final Provider<ConfigurationService> configurationServiceProvider;

  private PresentationModule_ProvidesStaticPagesFactory(PresentationModule module,
      Provider<ConfigurationService> configurationServiceProvider) {
    this.module = module;
    this.configurationServiceProvider = configurationServiceProvider;
  }

  @Override
  public StaticPages get() {
    return providesStaticPages(module, configurationServiceProvider.get());
  }

  public static PresentationModule_ProvidesStaticPagesFactory create(PresentationModule module,
      Provider<ConfigurationService> configurationServiceProvider) {
    return new PresentationModule_ProvidesStaticPagesFactory(module, configurationServiceProvider);
  }

  public static StaticPages providesStaticPages(PresentationModule instance,
      ConfigurationService configurationService) {
    // Rejects a null StaticPages with NullPointerException rather than passing it on.
    return Preconditions.checkNotNullFromProvides(instance.providesStaticPages(configurationService));
  }
}
