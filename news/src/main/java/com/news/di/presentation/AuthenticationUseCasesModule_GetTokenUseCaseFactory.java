/*
 * Supplies GetTokenUseCase to Dagger. get obtains an AuthenticationRepository from the stored
 * provider and hands it, with the module, to getTokenUseCase, which invokes the module's provider
 * method.
 */
package com.news.di.presentation;

import com.news.mvvm.authentication.repository.AuthenticationRepository;
import com.news.mvvm.authentication.usecase.GetTokenUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AuthenticationUseCasesModule_GetTokenUseCaseFactory implements Factory<GetTokenUseCase> {
  private final AuthenticationUseCasesModule module;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private AuthenticationUseCasesModule_GetTokenUseCaseFactory(AuthenticationUseCasesModule module,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    this.module = module;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  @Override
  public GetTokenUseCase get() {
    // Each get call asks the provider for a repository again before building the use case.
    return getTokenUseCase(module, authenticationRepositoryProvider.get());
  }

  // create is the entry point for building this factory, since the constructor is private.
  public static AuthenticationUseCasesModule_GetTokenUseCaseFactory create(AuthenticationUseCasesModule module,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new AuthenticationUseCasesModule_GetTokenUseCaseFactory(module, authenticationRepositoryProvider);
  }

  public static GetTokenUseCase getTokenUseCase(AuthenticationUseCasesModule instance,
      AuthenticationRepository authenticationRepository) {
    // checkNotNullFromProvides turns a null return from the module into a NullPointerException
    // rather than passing it on.
    return Preconditions.checkNotNullFromProvides(instance.getTokenUseCase(authenticationRepository));
  }
}
