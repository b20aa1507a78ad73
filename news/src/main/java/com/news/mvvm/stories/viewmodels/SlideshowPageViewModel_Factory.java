/*
 * Builds SlideshowPageViewModel instances for Dagger in two steps. First, get resolves eleven
 * providers and passes the values to the constructor through newInstance. Then it sets the
 * disabled-features manager on the new object through StoryViewModel_MembersInjector. The twelve
 * providers are stored once by create and are only read when get runs, so nothing is resolved at
 * wiring time. Each get call produces a fresh view model and asks every provider for a value
 * exactly once.
 */
package com.news.mvvm.stories.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.lorrebex.api.data.configuration.Configuration;
import com.news.mvvm.authentication.usecase.HasSubscriptionAsyncUseCase;
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase;
import com.news.mvvm.cms.usecase.GetArticleUseCase;
import com.news.mvvm.me.GetUserRecommendationsUseCase;
import com.news.mvvm.me.RecommendationsRepository;
import com.news.mvvm.stories.services.ProfileServiceRepository;
import com.news.mvvm.stories.services.SendDataToProfileServiceUseCase;
import com.news.services.DisabledFeaturesManager;
import com.news.services.WelredorBroker;
import com.news.services.prilero.PrileroBroker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SlideshowPageViewModel_Factory implements Factory<SlideshowPageViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<WelredorBroker> welredorBrokerProvider;

  private final Provider<PrileroBroker> prileroBrokerProvider;

  private final Provider<GetArticleUseCase> getArticleUseCaseProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<Configuration.ProfileService> profileServiceProvider;

  private final Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider;

  private final Provider<GetUserRecommendationsUseCase> getUserRecommendationsUseCaseProvider;

  private final Provider<RecommendationsRepository> recommendationsRepositoryProvider;

  private final Provider<SendDataToProfileServiceUseCase> sendDataToProfileServiceUseCaseProvider;

  private final Provider<ProfileServiceRepository> profileServiceRepositoryProvider;

  /**
   * Not a constructor argument: its value is assigned to a field only after the view model exists,
   * so the constructor runs with that field still unset.
   */
  private final Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider;

  /**
   * Private so instances come only from create; it stores the providers without calling any of
   * them.
   */
  private SlideshowPageViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WelredorBroker> welredorBrokerProvider,
      Provider<PrileroBroker> prileroBrokerProvider,
      Provider<GetArticleUseCase> getArticleUseCaseProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<Configuration.ProfileService> profileServiceProvider,
      Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider,
      Provider<GetUserRecommendationsUseCase> getUserRecommendationsUseCaseProvider,
      Provider<RecommendationsRepository> recommendationsRepositoryProvider,
      Provider<SendDataToProfileServiceUseCase> sendDataToProfileServiceUseCaseProvider,
      Provider<ProfileServiceRepository> profileServiceRepositoryProvider,
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    // Plain assignments only; no provider is invoked until get.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.welredorBrokerProvider = welredorBrokerProvider;
    this.prileroBrokerProvider = prileroBrokerProvider;
    this.getArticleUseCaseProvider = getArticleUseCaseProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.profileServiceProvider = profileServiceProvider;
    this.hasSubscriptionAsyncUseCaseProvider = hasSubscriptionAsyncUseCaseProvider;
    this.getUserRecommendationsUseCaseProvider = getUserRecommendationsUseCaseProvider;
    this.recommendationsRepositoryProvider = recommendationsRepositoryProvider;
    this.sendDataToProfileServiceUseCaseProvider = sendDataToProfileServiceUseCaseProvider;
    this.profileServiceRepositoryProvider = profileServiceRepositoryProvider;
    this.disabledFeaturesManagerProvider = disabledFeaturesManagerProvider;
  }

  /**
   * Neither caches nor reuses a result, so calling get twice yields two separate view models.
   */
  @Override
  public SlideshowPageViewModel get() {
    // Arguments must follow newInstance's parameter order, which differs from
    // StoryViewModel_Factory's order: GetArticleUseCase is fourth here but seventh there. Every
    // parameter type is distinct, so a mismatch fails to compile rather than passing a value to
    // the wrong parameter, but any reordering of the constructor must be mirrored here.
    SlideshowPageViewModel instance = newInstance(savedStateHandleProvider.get(), welredorBrokerProvider.get(), prileroBrokerProvider.get(), getArticleUseCaseProvider.get(), isLoggedInUseCaseProvider.get(), profileServiceProvider.get(), hasSubscriptionAsyncUseCaseProvider.get(), getUserRecommendationsUseCaseProvider.get(), recommendationsRepositoryProvider.get(), sendDataToProfileServiceUseCaseProvider.get(), profileServiceRepositoryProvider.get());
    // Field injection after construction: the called method accepts a StoryViewModel, so this
    // compiles only because SlideshowPageViewModel is one, and the field is written on that base
    // type.
    StoryViewModel_MembersInjector.injectDisabledFeaturesManager(instance, disabledFeaturesManagerProvider.get());
    return instance;
  }

  /**
   * Static entry point that only captures the twelve providers; a provider that fails surfaces
   * only when get calls it.
   */
  public static SlideshowPageViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WelredorBroker> welredorBrokerProvider,
      Provider<PrileroBroker> prileroBrokerProvider,
      Provider<GetArticleUseCase> getArticleUseCaseProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<Configuration.ProfileService> profileServiceProvider,
      Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider,
      Provider<GetUserRecommendationsUseCase> getUserRecommendationsUseCaseProvider,
      Provider<RecommendationsRepository> recommendationsRepositoryProvider,
      Provider<SendDataToProfileServiceUseCase> sendDataToProfileServiceUseCaseProvider,
      Provider<ProfileServiceRepository> profileServiceRepositoryProvider,
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    return new SlideshowPageViewModel_Factory(savedStateHandleProvider, welredorBrokerProvider, prileroBrokerProvider, getArticleUseCaseProvider, isLoggedInUseCaseProvider, profileServiceProvider, hasSubscriptionAsyncUseCaseProvider, getUserRecommendationsUseCaseProvider, recommendationsRepositoryProvider, sendDataToProfileServiceUseCaseProvider, profileServiceRepositoryProvider, disabledFeaturesManagerProvider);
  }

  /**
   * Calls the constructor directly with already-resolved values and performs no field injection. A
   * view model made here alone has no disabled-features manager until
   * StoryViewModel_MembersInjector.injectDisabledFeaturesManager is called on it, as get does.
   */
  public static SlideshowPageViewModel newInstance(SavedStateHandle savedStateHandle,
      WelredorBroker welredorBroker, PrileroBroker prileroBroker,
      GetArticleUseCase getArticleUseCase, IsLoggedInUseCase isLoggedInUseCase,
      Configuration.ProfileService profileService,
      HasSubscriptionAsyncUseCase hasSubscriptionAsyncUseCase,
      GetUserRecommendationsUseCase getUserRecommendationsUseCase,
      RecommendationsRepository recommendationsRepository,
      SendDataToProfileServiceUseCase sendDataToProfileServiceUseCase,
      ProfileServiceRepository profileServiceRepository) {
    return new SlideshowPageViewModel(savedStateHandle, welredorBroker, prileroBroker, getArticleUseCase, isLoggedInUseCase, profileService, hasSubscriptionAsyncUseCase, getUserRecommendationsUseCase, recommendationsRepository, sendDataToProfileServiceUseCase, profileServiceRepository);
  }
}
