/*
 * Assembles GetUserNewslettersUseCase from four dependencies: the available-newsletters use case,
 * the subscribed-newsletters use case, IsLoggedInUseCase and FeatureProviderRepository. Each get()
 * asks the four providers once each, in that order. It then passes the results, with the stored
 * module, to getUserNewslettersUseCase.
 */
package com.news.di.presentation;

import com.news.mvvm.authentication.usecase.IsLoggedInUseCase;
import com.news.mvvm.library.GetAvailableNewslettersUseCase;
import com.news.mvvm.library.GetSubscribedNewslettersUseCase;
import com.news.mvvm.library.GetUserNewslettersUseCase;
import com.news.repositories.FeatureProviderRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NewsletterUseCasesModule_GetUserNewslettersUseCaseFactory implements Factory<GetUserNewslettersUseCase> {
  private final NewsletterUseCasesModule module;

  // Supplies the first argument. This field keeps the get prefix while the subscribed provider
  // below drops it, so match fields by type, not by name, when editing.
  private final Provider<GetAvailableNewslettersUseCase> getAvailableNewslettersUseCaseProvider;

  private final Provider<GetSubscribedNewslettersUseCase> subscribedNewslettersUseCaseProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  // The only dependency here that is a repository rather than a use case; it is passed last.
  private final Provider<FeatureProviderRepository> featureProviderRepositoryProvider;

  private NewsletterUseCasesModule_GetUserNewslettersUseCaseFactory(NewsletterUseCasesModule module,
      Provider<GetAvailableNewslettersUseCase> getAvailableNewslettersUseCaseProvider,
      Provider<GetSubscribedNewslettersUseCase> subscribedNewslettersUseCaseProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<FeatureProviderRepository> featureProviderRepositoryProvider) {
    this.module = module;
    this.getAvailableNewslettersUseCaseProvider = getAvailableNewslettersUseCaseProvider;
    this.subscribedNewslettersUseCaseProvider = subscribedNewslettersUseCaseProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.featureProviderRepositoryProvider = featureProviderRepositoryProvider;
  }

  @Override
  public GetUserNewslettersUseCase get() {
    // The four providers are called left to right on every get(). Since this class caches nothing,
    // one call costs four provider lookups plus one module call.
    return getUserNewslettersUseCase(module, getAvailableNewslettersUseCaseProvider.get(), subscribedNewslettersUseCaseProvider.get(), isLoggedInUseCaseProvider.get(), featureProviderRepositoryProvider.get());
  }

  public static NewsletterUseCasesModule_GetUserNewslettersUseCaseFactory create(NewsletterUseCasesModule module,
      Provider<GetAvailableNewslettersUseCase> getAvailableNewslettersUseCaseProvider,
      Provider<GetSubscribedNewslettersUseCase> subscribedNewslettersUseCaseProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<FeatureProviderRepository> featureProviderRepositoryProvider) {
    return new NewsletterUseCasesModule_GetUserNewslettersUseCaseFactory(module, getAvailableNewslettersUseCaseProvider, subscribedNewslettersUseCaseProvider, isLoggedInUseCaseProvider, featureProviderRepositoryProvider);
  }

  public static GetUserNewslettersUseCase getUserNewslettersUseCase(NewsletterUseCasesModule instance,
      GetAvailableNewslettersUseCase getAvailableNewslettersUseCase,
      GetSubscribedNewslettersUseCase subscribedNewslettersUseCase,
      IsLoggedInUseCase isLoggedInUseCase,
      FeatureProviderRepository featureProviderRepository) {
    // Argument order must match the module method's parameter order. The two newsletter use cases
    // have different types, so swapping them would not compile. The null check guards only the
    // result.
    return Preconditions.checkNotNullFromProvides(instance.getUserNewslettersUseCase(getAvailableNewslettersUseCase, subscribedNewslettersUseCase, isLoggedInUseCase, featureProviderRepository));
  }
}
