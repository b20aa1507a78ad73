/*
 * Supplies LibraryModel instances to Dagger from a single FeatureProviderRepository provider.
 * create() wraps the provider in a factory, and each get() fetches the repository and delegates to
 * newInstance, which invokes the LibraryModel constructor directly.
 */
package com.news.mvvm.library;

import com.news.repositories.FeatureProviderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LibraryModel_Factory implements Factory<LibraryModel> {
  private final Provider<FeatureProviderRepository> featureProviderRepositoryProvider;

  private LibraryModel_Factory(
      Provider<FeatureProviderRepository> featureProviderRepositoryProvider) {
    this.featureProviderRepositoryProvider = featureProviderRepositoryProvider;
  }

  @Override
  public LibraryModel get() {
    return newInstance(featureProviderRepositoryProvider.get());
  }

  public static LibraryModel_Factory create(
      Provider<FeatureProviderRepository> featureProviderRepositoryProvider) {
    return new LibraryModel_Factory(featureProviderRepositoryProvider);
  }

  /**
   * Static, so a caller that already holds a repository can build the model without a factory.
   */
  public static LibraryModel newInstance(FeatureProviderRepository featureProviderRepository) {
    return new LibraryModel(featureProviderRepository);
  }
}
