/*
 * Supplies GetSessionIdUseCase through Dagger's Factory interface. create stores the module and a
 * repository provider, and each get call fetches an AuthenticationRepository and delegates to the
 * static getSessionIdUseCase.
 */
package com.news.di.presentation;

import com.news.mvvm.authentication.repository.AuthenticationRepository;
import com.news.mvvm.authentication.usecase.GetSessionIdUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AuthenticationUseCasesModule_GetSessionIdUseCaseFactory implements Factory<GetSessionIdUseCase> {
  private final AuthenticationUseCasesModule module;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private AuthenticationUseCasesModule_GetSessionIdUseCaseFactory(AuthenticationUseCasesModule module,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    this.module = module;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  @Override
  public GetSessionIdUseCase get() {
    // Resolving the repository is deferred until get runs, so building the factory does not call
    // the repository provider.
    return getSessionIdUseCase(module, authenticationRepositoryProvider.get());
  }

  public static AuthenticationUseCasesModule_GetSessionIdUseCaseFactory create(AuthenticationUseCasesModule module,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new AuthenticationUseCasesModule_GetSessionIdUseCaseFactory(module, authenticationRepositoryProvider);
  }

  // This static form can be called without a factory instance. It runs the module's method and
  // passes the result through a null check that throws NullPointerException on null.
  public static GetSessionIdUseCase getSessionIdUseCase(AuthenticationUseCasesModule instance,
      AuthenticationRepository authenticationRepository) {
    return Preconditions.checkNotNullFromProvides(instance.getSessionIdUseCase(authenticationRepository));
  }
}
