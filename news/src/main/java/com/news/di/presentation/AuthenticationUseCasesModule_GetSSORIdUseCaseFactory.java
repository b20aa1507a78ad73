/*
 * Supplies GetSSORIDUseCase to Dagger. get pulls an AuthenticationRepository from its provider and
 * passes it, with the stored module, to the static getSSORIdUseCase, which calls the module's
 * provider method and rejects a null result.
 */
package com.news.di.presentation;

import com.news.mvvm.authentication.repository.AuthenticationRepository;
import com.news.mvvm.authentication.usecase.GetSSORIDUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AuthenticationUseCasesModule_GetSSORIdUseCaseFactory implements Factory<GetSSORIDUseCase> {
  private final AuthenticationUseCasesModule module;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private AuthenticationUseCasesModule_GetSSORIdUseCaseFactory(AuthenticationUseCasesModule module,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    this.module = module;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  @Override
  public GetSSORIDUseCase get() {
    // The repository provider is queried on every get call, not once at construction.
    return getSSORIdUseCase(module, authenticationRepositoryProvider.get());
  }

  // The constructor is private, so create is the way callers build this factory.
  public static AuthenticationUseCasesModule_GetSSORIdUseCaseFactory create(AuthenticationUseCasesModule module,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new AuthenticationUseCasesModule_GetSSORIdUseCaseFactory(module, authenticationRepositoryProvider);
  }

  public static GetSSORIDUseCase getSSORIdUseCase(AuthenticationUseCasesModule instance,
      AuthenticationRepository authenticationRepository) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.getSSORIdUseCase(authenticationRepository));
  }
}
