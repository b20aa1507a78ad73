/*
 * Supplies a GetUserRecommendationsUseCase by resolving nine dependencies from their providers and
 * handing them, with the module, to RecommendationsUseCasesModule.getUserRecommendationsUseCase.
 * The constructor is private, so instances come from create, which takes the providers in one
 * fixed order. get resolves every provider at call time and forwards the values to the static
 * getUserRecommendationsUseCase, which callers holding ready values can also use directly. One
 * input is a GetRecommendationUseCase, the type the other factory in this package yields.
 */
package com.news.di.presentation;

import android.content.Context;

import com.news.db.PromoRepository;
import com.news.mvvm.authentication.usecase.GetSSORIDUseCase;
import com.news.mvvm.authentication.usecase.GetTokenUseCase;
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase;
import com.news.mvvm.cms.usecase.GetModulesUseCase;
import com.news.mvvm.me.GetRecommendationUseCase;
import com.news.mvvm.me.GetUserRecommendationsUseCase;
import com.news.mvvm.me.RecommendationsRepository;
import com.news.services.locator.ConfigurationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RecommendationsUseCasesModule_GetUserRecommendationsUseCaseFactory implements Factory<GetUserRecommendationsUseCase> {
  // The module does the actual construction in getUserRecommendationsUseCase. This factory only
  // gathers the arguments for it.
  private final RecommendationsUseCasesModule module;

  private final Provider<Context> contextProvider;

  private final Provider<GetRecommendationUseCase> getRecommendationUseCaseProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<GetModulesUseCase> getModulesUseCaseProvider;

  private final Provider<RecommendationsRepository> recommendationsRepositoryProvider;

  private final Provider<PromoRepository> promoRepositoryProvider;

  private final Provider<ConfigurationService> configurationServiceProvider;

  private final Provider<GetSSORIDUseCase> ssoridUseCaseProvider;

  private final Provider<GetTokenUseCase> tokenUseCaseProvider;

  // The providers are stored without being called, so no dependency is resolved until get runs.
  private RecommendationsUseCasesModule_GetUserRecommendationsUseCaseFactory(RecommendationsUseCasesModule module,
      Provider<Context> contextProvider,
      Provider<GetRecommendationUseCase> getRecommendationUseCaseProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<GetModulesUseCase> getModulesUseCaseProvider,
      Provider<RecommendationsRepository> recommendationsRepositoryProvider,
      Provider<PromoRepository> promoRepositoryProvider,
      Provider<ConfigurationService> configurationServiceProvider,
      Provider<GetSSORIDUseCase> ssoridUseCaseProvider,
      Provider<GetTokenUseCase> tokenUseCaseProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.getRecommendationUseCaseProvider = getRecommendationUseCaseProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.getModulesUseCaseProvider = getModulesUseCaseProvider;
    this.recommendationsRepositoryProvider = recommendationsRepositoryProvider;
    this.promoRepositoryProvider = promoRepositoryProvider;
    this.configurationServiceProvider = configurationServiceProvider;
    this.ssoridUseCaseProvider = ssoridUseCaseProvider;
    this.tokenUseCaseProvider = tokenUseCaseProvider;
  }

  @Override
  public GetUserRecommendationsUseCase get() {
    // The providers are called left to right on every get. If one throws, the later ones are not
    // called and no use case is built. Nothing is cached between calls.
    return getUserRecommendationsUseCase(module, contextProvider.get(), getRecommendationUseCaseProvider.get(), isLoggedInUseCaseProvider.get(), getModulesUseCaseProvider.get(), recommendationsRepositoryProvider.get(), promoRepositoryProvider.get(), configurationServiceProvider.get(), ssoridUseCaseProvider.get(), tokenUseCaseProvider.get());
  }

  // The nine provider types are all different, so passing them in the wrong order fails to compile
  // instead of silently miswiring the use case.
  public static RecommendationsUseCasesModule_GetUserRecommendationsUseCaseFactory create(RecommendationsUseCasesModule module,
      Provider<Context> contextProvider,
      Provider<GetRecommendationUseCase> getRecommendationUseCaseProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<GetModulesUseCase> getModulesUseCaseProvider,
      Provider<RecommendationsRepository> recommendationsRepositoryProvider,
      Provider<PromoRepository> promoRepositoryProvider,
      Provider<ConfigurationService> configurationServiceProvider,
      Provider<GetSSORIDUseCase> ssoridUseCaseProvider,
      Provider<GetTokenUseCase> tokenUseCaseProvider) {
    return new RecommendationsUseCasesModule_GetUserRecommendationsUseCaseFactory(module, contextProvider, getRecommendationUseCaseProvider, isLoggedInUseCaseProvider, getModulesUseCaseProvider, recommendationsRepositoryProvider, promoRepositoryProvider, configurationServiceProvider, ssoridUseCaseProvider, tokenUseCaseProvider);
  }

  // This is static, so the module is passed in as instance rather than read from a field. That
  // lets callers with already resolved values skip the providers.
  public static GetUserRecommendationsUseCase getUserRecommendationsUseCase(RecommendationsUseCasesModule instance,
      Context context,
      GetRecommendationUseCase getRecommendationUseCase,
      IsLoggedInUseCase isLoggedInUseCase,
      GetModulesUseCase getModulesUseCase,
      RecommendationsRepository recommendationsRepository,
      PromoRepository promoRepository,
      ConfigurationService configurationService,
      GetSSORIDUseCase ssoridUseCase,
      GetTokenUseCase tokenUseCase) {
    // A null result from the module raises an exception at this point, when the use case is
    // requested, rather than later inside a consumer.
    return Preconditions.checkNotNullFromProvides(instance.getUserRecommendationsUseCase(context, getRecommendationUseCase, isLoggedInUseCase, getModulesUseCase, recommendationsRepository, promoRepository, configurationService, ssoridUseCase, tokenUseCase));
  }
}
