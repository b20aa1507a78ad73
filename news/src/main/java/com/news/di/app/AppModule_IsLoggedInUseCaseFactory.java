/*
 * Produces an IsLoggedInUseCase through AppModule.isLoggedInUseCase from a Context and an
 * AuthenticationRepository. It takes both from the providers given to create. Each get() asks both
 * providers again, context first, and returns whatever the module builds. Nothing is cached in
 * this factory, so two calls can yield two instances.
 */
package com.news.di.app;

import android.content.Context;

import com.news.mvvm.authentication.repository.AuthenticationRepository;
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_IsLoggedInUseCaseFactory implements Factory<IsLoggedInUseCase> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private AppModule_IsLoggedInUseCaseFactory(AppModule module, Provider<Context> contextProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  @Override
  public IsLoggedInUseCase get() {
    return isLoggedInUseCase(module, contextProvider.get(), authenticationRepositoryProvider.get());
  }

  public static AppModule_IsLoggedInUseCaseFactory create(AppModule module,
      Provider<Context> contextProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new AppModule_IsLoggedInUseCaseFactory(module, contextProvider, authenticationRepositoryProvider);
  }

  public static IsLoggedInUseCase isLoggedInUseCase(AppModule instance, Context context,
      AuthenticationRepository authenticationRepository) {
    // A null from the module method becomes a NullPointerException rather than being returned.
    return Preconditions.checkNotNullFromProvides(instance.isLoggedInUseCase(context, authenticationRepository));
  }
}
