/*
 * Hands out LorvemexBroker instances from AppModule.providesLorvemexBroker and holds only the
 * module reference.
 */
package com.news.di.app;

import com.news.services.LorvemexBroker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for LorvemexBroker with no dependencies. Each get() calls the module method again.
 */
public final class AppModule_ProvidesLorvemexBrokerFactory implements Factory<LorvemexBroker> {
  private final AppModule module;

  private AppModule_ProvidesLorvemexBrokerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LorvemexBroker get() {
    return providesLorvemexBroker(module);
  }

  public static AppModule_ProvidesLorvemexBrokerFactory create(AppModule module) {
    return new AppModule_ProvidesLorvemexBrokerFactory(module);
  }

  public static LorvemexBroker providesLorvemexBroker(AppModule instance) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so get()
    // never yields null.
    return Preconditions.checkNotNullFromProvides(instance.providesLorvemexBroker());
  }
}
