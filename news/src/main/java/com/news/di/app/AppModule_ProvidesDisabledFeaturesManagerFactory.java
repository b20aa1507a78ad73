/*
 * Turns a PrileroBroker into a DisabledFeaturesManager through
 * AppModule.providesDisabledFeaturesManager. create only stores the module and the broker
 * provider, so no broker exists until get() runs.
 */
package com.news.di.app;

import com.news.services.DisabledFeaturesManager;
import com.news.services.prilero.PrileroBroker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Factory for DisabledFeaturesManager. Each get() first resolves a PrileroBroker, so creating
 * this manager also triggers whatever that provider builds.
 */
public final class AppModule_ProvidesDisabledFeaturesManagerFactory implements Factory<DisabledFeaturesManager> {
  private final AppModule module;

  private final Provider<PrileroBroker> prileroBrokerProvider;

  private AppModule_ProvidesDisabledFeaturesManagerFactory(AppModule module,
      Provider<PrileroBroker> prileroBrokerProvider) {
    this.module = module;
    this.prileroBrokerProvider = prileroBrokerProvider;
  }

  @Override
  public DisabledFeaturesManager get() {
    return providesDisabledFeaturesManager(module, prileroBrokerProvider.get());
  }

  public static AppModule_ProvidesDisabledFeaturesManagerFactory create(AppModule module,
      Provider<PrileroBroker> prileroBrokerProvider) {
    return new AppModule_ProvidesDisabledFeaturesManagerFactory(module, prileroBrokerProvider);
  }

  public static DisabledFeaturesManager providesDisabledFeaturesManager(AppModule instance,
      PrileroBroker prileroBroker) {
    // This method takes a broker that is already built, so a caller can reuse one instance instead
    // of resolving a new one through the provider. A null manager from the module throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesDisabledFeaturesManager(prileroBroker));
  }
}
