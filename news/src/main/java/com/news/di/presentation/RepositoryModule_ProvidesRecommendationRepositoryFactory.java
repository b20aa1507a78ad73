/*
 * Supplies a RecommendationsRepository built by the module from a Context, a ConfigurationService
 * and a FeatureProviderRepository. The three inputs are stored as Providers, and each is asked for
 * a value once per get call, in the order of the module method's parameters. The static helper
 * then runs the module method and rejects a null result. Like the other repository factories in
 * this package, it keeps no built instance, so two get calls invoke the module method twice.
 */
package com.news.di.presentation;

import android.content.Context;

import com.news.mvvm.me.RecommendationsRepository;
import com.news.repositories.FeatureProviderRepository;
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
public final class RepositoryModule_ProvidesRecommendationRepositoryFactory implements Factory<RecommendationsRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ConfigurationService> configurationServiceProvider;

  private final Provider<FeatureProviderRepository> featureProviderRepositoryProvider;

  private RepositoryModule_ProvidesRecommendationRepositoryFactory(RepositoryModule module,
      Provider<Context> contextProvider,
      Provider<ConfigurationService> configurationServiceProvider,
      Provider<FeatureProviderRepository> featureProviderRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configurationServiceProvider = configurationServiceProvider;
    this.featureProviderRepositoryProvider = featureProviderRepositoryProvider;
  }

  @Override
  public RecommendationsRepository get() {
    // Context, configuration service and feature repository are resolved here, at call time, not
    // when create ran.
    return providesRecommendationRepository(module, contextProvider.get(), configurationServiceProvider.get(), featureProviderRepositoryProvider.get());
  }

  // create stores the providers without calling any of them.
  public static RepositoryModule_ProvidesRecommendationRepositoryFactory create(
      RepositoryModule module, Provider<Context> contextProvider,
      Provider<ConfigurationService> configurationServiceProvider,
      Provider<FeatureProviderRepository> featureProviderRepositoryProvider) {
    return new RepositoryModule_ProvidesRecommendationRepositoryFactory(module, contextProvider, configurationServiceProvider, featureProviderRepositoryProvider);
  }

  public static RecommendationsRepository providesRecommendationRepository(RepositoryModule instance,
      Context context, ConfigurationService configurationService,
      FeatureProviderRepository featureProviderRepository) {
    // Throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesRecommendationRepository(context, configurationService, featureProviderRepository));
  }
}
