/*
 * Builds a HasSubscriptionAsyncUseCase for Dagger from a Context and an AuthenticationRepository.
 * On every call, get() resolves both providers in that order and forwards them to
 * AppModule.hasSubscriptionUseCase. The static method lets a caller that already holds both
 * dependencies skip the providers.
 */
package com.news.di.app;

import android.content.Context;

import com.news.mvvm.authentication.repository.AuthenticationRepository;
import com.news.mvvm.authentication.usecase.HasSubscriptionAsyncUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_HasSubscriptionUseCaseFactory implements Factory<HasSubscriptionAsyncUseCase> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private AppModule_HasSubscriptionUseCaseFactory(AppModule module,
      Provider<Context> contextProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  @Override
  public HasSubscriptionAsyncUseCase get() {
    return hasSubscriptionUseCase(module, contextProvider.get(), authenticationRepositoryProvider.get());
  }

  public static AppModule_HasSubscriptionUseCaseFactory create(AppModule module,
      Provider<Context> contextProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new AppModule_HasSubscriptionUseCaseFactory(module, contextProvider, authenticationRepositoryProvider);
  }

  public static HasSubscriptionAsyncUseCase hasSubscriptionUseCase(AppModule instance,
      Context context, AuthenticationRepository authenticationRepository) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // a null use case never reaches the caller.
    return Preconditions.checkNotNullFromProvides(instance.hasSubscriptionUseCase(context, authenticationRepository));
  }
}
