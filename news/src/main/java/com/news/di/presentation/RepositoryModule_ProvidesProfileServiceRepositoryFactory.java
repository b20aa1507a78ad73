/*
 * Builds a ProfileServiceRepository from the module plus five inputs: an Android Context, the
 * feature repository, the ProfileService section of Configuration, the authentication repository
 * and the event storage. Each input is held as a Provider and resolved only when get runs, with
 * one get per provider per call. Every repository built therefore draws current values from those
 * providers. create only stores the providers, and nothing is resolved until get.
 */
package com.news.di.presentation;

import android.content.Context;

import com.lorrebex.api.data.configuration.Configuration;
import com.news.mvvm.authentication.repository.AuthenticationRepository;
import com.news.mvvm.stories.services.ProfileServiceEventStorage;
import com.news.mvvm.stories.services.ProfileServiceRepository;
import com.news.repositories.FeatureProviderRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RepositoryModule_ProvidesProfileServiceRepositoryFactory implements Factory<ProfileServiceRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<FeatureProviderRepository> featureProviderRepositoryProvider;

  // Holds the nested Configuration.ProfileService type rather than a whole Configuration, so only
  // that section reaches the module method.
  private final Provider<Configuration.ProfileService> profileServiceProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<ProfileServiceEventStorage> profileServiceEventStorageProvider;

  private RepositoryModule_ProvidesProfileServiceRepositoryFactory(RepositoryModule module,
      Provider<Context> contextProvider,
      Provider<FeatureProviderRepository> featureProviderRepositoryProvider,
      Provider<Configuration.ProfileService> profileServiceProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<ProfileServiceEventStorage> profileServiceEventStorageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.featureProviderRepositoryProvider = featureProviderRepositoryProvider;
    this.profileServiceProvider = profileServiceProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.profileServiceEventStorageProvider = profileServiceEventStorageProvider;
  }

  @Override
  public ProfileServiceRepository get() {
    // Providers are read left to right in the order of the module method's parameters. All five
    // argument types differ, so a swapped argument fails to compile rather than passing a wrong
    // value.
    return providesProfileServiceRepository(module, contextProvider.get(), featureProviderRepositoryProvider.get(), profileServiceProvider.get(), authenticationRepositoryProvider.get(), profileServiceEventStorageProvider.get());
  }

  // Only stores the six references; none of the providers is called until get.
  public static RepositoryModule_ProvidesProfileServiceRepositoryFactory create(
      RepositoryModule module, Provider<Context> contextProvider,
      Provider<FeatureProviderRepository> featureProviderRepositoryProvider,
      Provider<Configuration.ProfileService> profileServiceProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<ProfileServiceEventStorage> profileServiceEventStorageProvider) {
    return new RepositoryModule_ProvidesProfileServiceRepositoryFactory(module, contextProvider, featureProviderRepositoryProvider, profileServiceProvider, authenticationRepositoryProvider, profileServiceEventStorageProvider);
  }

  public static ProfileServiceRepository providesProfileServiceRepository(RepositoryModule instance,
      Context context, FeatureProviderRepository featureProviderRepository,
      Configuration.ProfileService profileService,
      AuthenticationRepository authenticationRepository,
      ProfileServiceEventStorage profileServiceEventStorage) {
    // The module call's result is checked here; a null repository raises a NullPointerException
    // rather than reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.providesProfileServiceRepository(context, featureProviderRepository, profileService, authenticationRepository, profileServiceEventStorage));
  }
}
