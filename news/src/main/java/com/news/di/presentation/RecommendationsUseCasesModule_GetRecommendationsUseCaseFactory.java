/*
 * Supplies a GetRecommendationUseCase by taking a RecommendationsRepository from its provider and
 * passing it to RecommendationsUseCasesModule.getRecommendationsUseCase. The static create method
 * builds the factory, and the static getRecommendationsUseCase calls the module method directly
 * with a repository the caller already holds.
 */
package com.news.di.presentation;

import com.news.mvvm.me.GetRecommendationUseCase;
import com.news.mvvm.me.RecommendationsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RecommendationsUseCasesModule_GetRecommendationsUseCaseFactory implements Factory<GetRecommendationUseCase> {
  private final RecommendationsUseCasesModule module;

  private final Provider<RecommendationsRepository> recommendationsRepositoryProvider;

  private RecommendationsUseCasesModule_GetRecommendationsUseCaseFactory(RecommendationsUseCasesModule module,
      Provider<RecommendationsRepository> recommendationsRepositoryProvider) {
    this.module = module;
    this.recommendationsRepositoryProvider = recommendationsRepositoryProvider;
  }

  @Override
  public GetRecommendationUseCase get() {
    // Each call asks the provider for a repository and calls the module method again. This factory
    // caches nothing.
    return getRecommendationsUseCase(module, recommendationsRepositoryProvider.get());
  }

  public static RecommendationsUseCasesModule_GetRecommendationsUseCaseFactory create(RecommendationsUseCasesModule module,
      Provider<RecommendationsRepository> recommendationsRepositoryProvider) {
    return new RecommendationsUseCasesModule_GetRecommendationsUseCaseFactory(module, recommendationsRepositoryProvider);
  }

  public static GetRecommendationUseCase getRecommendationsUseCase(RecommendationsUseCasesModule instance,
      RecommendationsRepository recommendationsRepository) {
    // A null returned by the module method raises an exception here instead of reaching the code
    // that asked for the use case.
    return Preconditions.checkNotNullFromProvides(instance.getRecommendationsUseCase(recommendationsRepository));
  }
}
