/*
 * Creates an AuthenticationRepository, the type that the two use-case factories in this package
 * take as a provider. On each get(), it passes a Context from contextProvider to
 * AppModule.providesAuthRepo.
 */
package com.news.di.app;

import android.content.Context;

import com.news.mvvm.authentication.repository.AuthenticationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvidesAuthRepoFactory implements Factory<AuthenticationRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private AppModule_ProvidesAuthRepoFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthenticationRepository get() {
    return providesAuthRepo(module, contextProvider.get());
  }

  public static AppModule_ProvidesAuthRepoFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvidesAuthRepoFactory(module, contextProvider);
  }

  public static AuthenticationRepository providesAuthRepo(AppModule instance, Context context) {
    // checkNotNullFromProvides makes a null repository fail here, with NullPointerException,
    // instead of later in the code that uses it.
    return Preconditions.checkNotNullFromProvides(instance.providesAuthRepo(context));
  }
}
