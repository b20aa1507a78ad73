/*
 * Supplies the List of Section objects from ConfigurationService. Each get() draws the service
 * from its provider, passes it with the stored module to providesSections, and returns the list it
 * gets back.
 */
package com.news.di.presentation;

import com.lorrebex.api.data.configuration.Section;
import com.news.services.locator.ConfigurationService;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.List;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PresentationModule_ProvidesSectionsFactory implements Factory<List<Section>> {
  private final PresentationModule module;

  private final Provider<ConfigurationService> configurationServiceProvider;

  private PresentationModule_ProvidesSectionsFactory(PresentationModule module,
      Provider<ConfigurationService> configurationServiceProvider) {
    this.module = module;
    this.configurationServiceProvider = configurationServiceProvider;
  }

  @Override
  public List<Section> get() {
    return providesSections(module, configurationServiceProvider.get());
  }

  public static PresentationModule_ProvidesSectionsFactory create(PresentationModule module,
      Provider<ConfigurationService> configurationServiceProvider) {
    return new PresentationModule_ProvidesSectionsFactory(module, configurationServiceProvider);
  }

  public static List<Section> providesSections(PresentationModule instance,
      ConfigurationService configurationService) {
    // No non-null check is applied, so a null list is returned as is. This class does not copy the
    // list, and an empty list passes through unchanged.
    return instance.providesSections(configurationService);
  }
}
