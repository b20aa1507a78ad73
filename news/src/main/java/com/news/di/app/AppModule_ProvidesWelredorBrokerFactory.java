/*
 * Returns WelredorBroker objects straight from AppModule.providesWelredorBroker. The module
 * reference set in create is all the factory keeps.
 */
package com.news.di.app;

import com.news.services.WelredorBroker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for WelredorBroker with no dependencies. Each get() calls the module method again.
 */
public final class AppModule_ProvidesWelredorBrokerFactory implements Factory<WelredorBroker> {
  private final AppModule module;

  private AppModule_ProvidesWelredorBrokerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public WelredorBroker get() {
    return providesWelredorBroker(module);
  }

  public static AppModule_ProvidesWelredorBrokerFactory create(AppModule module) {
    return new AppModule_ProvidesWelredorBrokerFactory(module);
  }

  public static WelredorBroker providesWelredorBroker(AppModule instance) {
    // checkNotNullFromProvides rejects a null broker, so callers of get() can rely on a non-null
    // result.
    return Preconditions.checkNotNullFromProvides(instance.providesWelredorBroker());
  }
}
