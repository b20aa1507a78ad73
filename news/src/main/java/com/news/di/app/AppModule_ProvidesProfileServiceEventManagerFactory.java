/*
 * Produces a ProfileServiceEventStorage through the module method
 * providesProfileServiceEventManager. Both the factory and its static method follow that method's
 * name rather than the returned type. get() takes a fresh Context from contextProvider each time
 * and keeps nothing.
 */
package com.news.di.app;

import android.content.Context;

import com.news.mvvm.stories.services.ProfileServiceEventStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvidesProfileServiceEventManagerFactory implements Factory<ProfileServiceEventStorage> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private AppModule_ProvidesProfileServiceEventManagerFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ProfileServiceEventStorage get() {
    return providesProfileServiceEventManager(module, contextProvider.get());
  }

  public static AppModule_ProvidesProfileServiceEventManagerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvidesProfileServiceEventManagerFactory(module, contextProvider);
  }

  public static ProfileServiceEventStorage providesProfileServiceEventManager(AppModule instance,
      Context context) {
    // A null storage from the module becomes a NullPointerException, so get() returns only
    // non-null values.
    return Preconditions.checkNotNullFromProvides(instance.providesProfileServiceEventManager(context));
  }
}
