/*
 * Supplies a FeatureProviderRepository from the module given to create. Each get call goes through
 * the static helper, which calls the module method again and keeps no result. Other factories in
 * this package take this repository through a Provider.
 */
package com.news.di.presentation;

import com.news.repositories.FeatureProviderRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RepositoryModule_ProvidesFeaturesProviderRepositoryFactory implements Factory<FeatureProviderRepository> {
  private final RepositoryModule module;

  private RepositoryModule_ProvidesFeaturesProviderRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public FeatureProviderRepository get() {
    return providesFeaturesProviderRepository(module);
  }

  public static RepositoryModule_ProvidesFeaturesProviderRepositoryFactory create(
      RepositoryModule module) {
    return new RepositoryModule_ProvidesFeaturesProviderRepositoryFactory(module);
  }

  public static FeatureProviderRepository providesFeaturesProviderRepository(
      RepositoryModule instance) {
    // A null from the module method raises a NullPointerException here instead of being passed on.
    return Preconditions.checkNotNullFromProvides(instance.providesFeaturesProviderRepository());
  }
}
