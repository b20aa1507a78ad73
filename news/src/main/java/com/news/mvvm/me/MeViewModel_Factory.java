/*
 * Builds MeViewModel instances from eight providers that are captured when the factory is created.
 * create wraps the providers in a new factory. get then reads one value from each provider, in the
 * order the MeViewModel constructor expects, and passes them to newInstance. newInstance calls the
 * constructor directly, so callers that already hold all eight dependencies can use it without any
 * providers.
 */
package com.news.mvvm.me;

import android.app.Application;

import com.news.db.PromoRepository;
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase;
import com.news.mvvm.library.GetUserNewslettersUseCase;
import com.news.mvvm.library.SubscribeToNewsletterUseCase;
import com.news.services.prilero.PrileroBroker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MeViewModel_Factory implements Factory<MeViewModel> {
  /**
   * Each provider is stored without being read, so creating the factory resolves no dependency. A
   * value is requested only when get runs, and whether it is new or shared depends on that
   * provider.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<GetUserNewslettersUseCase> getUserNewslettersUseCaseProvider;

  private final Provider<SubscribeToNewsletterUseCase> subscribeToNewsletterUseCaseProvider;

  private final Provider<GetUserRecommendationsUseCase> getUserRecommendationsUseCaseProvider;

  private final Provider<GetSectionPageUseCase> getFeaturedSectionPageUseCaseProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<PromoRepository> promoRepositoryProvider;

  private final Provider<PrileroBroker> prileroBrokerProvider;

  /**
   * Private, so instances come only through create. The parameter order matches create and
   * newInstance, and keeping those three lists aligned keeps each provider paired with its own
   * field.
   */
  private MeViewModel_Factory(Provider<Application> applicationProvider,
      Provider<GetUserNewslettersUseCase> getUserNewslettersUseCaseProvider,
      Provider<SubscribeToNewsletterUseCase> subscribeToNewsletterUseCaseProvider,
      Provider<GetUserRecommendationsUseCase> getUserRecommendationsUseCaseProvider,
      Provider<GetSectionPageUseCase> getFeaturedSectionPageUseCaseProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<PromoRepository> promoRepositoryProvider,
      Provider<PrileroBroker> prileroBrokerProvider) {
    this.applicationProvider = applicationProvider;
    this.getUserNewslettersUseCaseProvider = getUserNewslettersUseCaseProvider;
    this.subscribeToNewsletterUseCaseProvider = subscribeToNewsletterUseCaseProvider;
    this.getUserRecommendationsUseCaseProvider = getUserRecommendationsUseCaseProvider;
    this.getFeaturedSectionPageUseCaseProvider = getFeaturedSectionPageUseCaseProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.promoRepositoryProvider = promoRepositoryProvider;
    this.prileroBrokerProvider = prileroBrokerProvider;
  }

  @Override
  public MeViewModel get() {
    // Each provider is read once per call, left to right, matching the constructor's parameter
    // order. If one throws, the providers after it are never asked and no MeViewModel is built.
    return newInstance(applicationProvider.get(), getUserNewslettersUseCaseProvider.get(), subscribeToNewsletterUseCaseProvider.get(), getUserRecommendationsUseCaseProvider.get(), getFeaturedSectionPageUseCaseProvider.get(), isLoggedInUseCaseProvider.get(), promoRepositoryProvider.get(), prileroBrokerProvider.get());
  }

  public static MeViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<GetUserNewslettersUseCase> getUserNewslettersUseCaseProvider,
      Provider<SubscribeToNewsletterUseCase> subscribeToNewsletterUseCaseProvider,
      Provider<GetUserRecommendationsUseCase> getUserRecommendationsUseCaseProvider,
      Provider<GetSectionPageUseCase> getFeaturedSectionPageUseCaseProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<PromoRepository> promoRepositoryProvider,
      Provider<PrileroBroker> prileroBrokerProvider) {
    return new MeViewModel_Factory(applicationProvider, getUserNewslettersUseCaseProvider, subscribeToNewsletterUseCaseProvider, getUserRecommendationsUseCaseProvider, getFeaturedSectionPageUseCaseProvider, isLoggedInUseCaseProvider, promoRepositoryProvider, prileroBrokerProvider);
  }

  /**
   * Skips the providers and passes the arguments to the constructor unchanged. Whatever checks
   * exist on these values happen inside MeViewModel, not here.
   */
  public static MeViewModel newInstance(Application application,
      GetUserNewslettersUseCase getUserNewslettersUseCase,
      SubscribeToNewsletterUseCase subscribeToNewsletterUseCase,
      GetUserRecommendationsUseCase getUserRecommendationsUseCase,
      GetSectionPageUseCase getFeaturedSectionPageUseCase, IsLoggedInUseCase isLoggedInUseCase,
      PromoRepository promoRepository, PrileroBroker prileroBroker) {
    return new MeViewModel(application, getUserNewslettersUseCase, subscribeToNewsletterUseCase, getUserRecommendationsUseCase, getFeaturedSectionPageUseCase, isLoggedInUseCase, promoRepository, prileroBroker);
  }
}
