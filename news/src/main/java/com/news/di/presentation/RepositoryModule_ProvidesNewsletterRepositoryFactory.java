/*
 * Builds a NewslettersRepository from the module and a ConfigurationService. The service is not
 * held directly: a Provider is stored at creation and asked for a value only when get runs. That
 * value then goes, with the module, to the static helper.
 */
package com.news.di.presentation;

import com.news.mvvm.library.NewslettersRepository;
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
public final class RepositoryModule_ProvidesNewsletterRepositoryFactory implements Factory<NewslettersRepository> {
  private final RepositoryModule module;

  private final Provider<ConfigurationService> configurationServiceProvider;

  private RepositoryModule_ProvidesNewsletterRepositoryFactory(RepositoryModule module,
      Provider<ConfigurationService> configurationServiceProvider) {
    this.module = module;
    this.configurationServiceProvider = configurationServiceProvider;
  }

  @Override
  public NewslettersRepository get() {
    // The provider is read here on each call, so the next repository built sees whatever the
    // provider returns at that moment.
    return providesNewsletterRepository(module, configurationServiceProvider.get());
  }

  public static RepositoryModule_ProvidesNewsletterRepositoryFactory create(RepositoryModule module,
      Provider<ConfigurationService> configurationServiceProvider) {
    return new RepositoryModule_ProvidesNewsletterRepositoryFactory(module, configurationServiceProvider);
  }

  public static NewslettersRepository providesNewsletterRepository(RepositoryModule instance,
      ConfigurationService configurationService) {
    // Callable without a factory when a ConfigurationService is already at hand; a null from the
    // module still raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesNewsletterRepository(configurationService));
  }
}
