/*
 * Builds SendDataToProfileServiceUseCase from IsLoggedInUseCase, a ProfileServiceRepository and an
 * AuthenticationRepository. Each get() asks the three providers once each, in that order, then
 * passes the results with the stored module to providesSendDataToProfileServiceUseCase. The static
 * create only stores the providers. The static providesSendDataToProfileServiceUseCase lets
 * callers supply ready instances and still get the non-null check.
 */
package com.news.di.presentation;

import com.news.mvvm.authentication.repository.AuthenticationRepository;
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase;
import com.news.mvvm.stories.services.ProfileServiceRepository;
import com.news.mvvm.stories.services.SendDataToProfileServiceUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProfileServiceUseCasesModule_ProvidesSendDataToProfileServiceUseCaseFactory implements Factory<SendDataToProfileServiceUseCase> {
  private final ProfileServiceUseCasesModule module;

  // IsLoggedInUseCase is also a dependency of the user-newsletters factory. Each factory holds its
  // own provider, so they share one instance only if the binding is scoped.
  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<ProfileServiceRepository> profileServiceRepositoryProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private ProfileServiceUseCasesModule_ProvidesSendDataToProfileServiceUseCaseFactory(ProfileServiceUseCasesModule module,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<ProfileServiceRepository> profileServiceRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    this.module = module;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.profileServiceRepositoryProvider = profileServiceRepositoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  @Override
  public SendDataToProfileServiceUseCase get() {
    // Three provider lookups happen per get(). If one throws, the later providers are not asked
    // and no use case is built.
    return providesSendDataToProfileServiceUseCase(module, isLoggedInUseCaseProvider.get(), profileServiceRepositoryProvider.get(), authenticationRepositoryProvider.get());
  }

  public static ProfileServiceUseCasesModule_ProvidesSendDataToProfileServiceUseCaseFactory create(ProfileServiceUseCasesModule module,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<ProfileServiceRepository> profileServiceRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new ProfileServiceUseCasesModule_ProvidesSendDataToProfileServiceUseCaseFactory(module, isLoggedInUseCaseProvider, profileServiceRepositoryProvider, authenticationRepositoryProvider);
  }

  public static SendDataToProfileServiceUseCase providesSendDataToProfileServiceUseCase(ProfileServiceUseCasesModule instance,
      IsLoggedInUseCase isLoggedInUseCase,
      ProfileServiceRepository profileServiceRepository,
      AuthenticationRepository authenticationRepository) {
    // Argument order follows the module method. All three arguments have distinct types, so a
    // misordering would not compile, and only the returned value is null-checked.
    return Preconditions.checkNotNullFromProvides(instance.providesSendDataToProfileServiceUseCase(isLoggedInUseCase, profileServiceRepository, authenticationRepository));
  }
}
