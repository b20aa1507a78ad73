/*
 * Supplies a Section taken from ConfigurationService. Each get() draws the service from its
 * provider and passes it, with the stored module, to providesFeaturedPromosSection.
 */
package com.news.di.presentation;

import com.lorrebex.api.data.configuration.Section;
import com.news.services.locator.ConfigurationService;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PresentationModule_ProvidesFeaturedPromosSectionFactory implements Factory<Section> {
  private final PresentationModule module;

  // Asked on every get(), so the Section is read from the service again each time unless a scope
  // caches it.
  private final Provider<ConfigurationService> configurationServiceProvider;

  private PresentationModule_ProvidesFeaturedPromosSectionFactory(PresentationModule module,
      Provider<ConfigurationService> configurationServiceProvider) {
    this.module = module;
    this.configurationServiceProvider = configurationServiceProvider;
  }

  @Override
  public Section get() {
    return providesFeaturedPromosSection(module, configurationServiceProvider.get());
  }

  public static PresentationModule_ProvidesFeaturedPromosSectionFactory create(PresentationModule module,
      Provider<ConfigurationService> configurationServiceProvider) {
    return new PresentationModule_ProvidesFeaturedPromosSectionFactory(module, configurationServiceProvider);
  }

  public static Section providesFeaturedPromosSection(PresentationModule instance,
      ConfigurationService configurationService) {
    // Unlike most factories in this package, there is no non-null check here. A null Section from
    // the module is returned as is and reaches consumers unchanged.
    return instance.providesFeaturedPromosSection(configurationService);
  }
}
