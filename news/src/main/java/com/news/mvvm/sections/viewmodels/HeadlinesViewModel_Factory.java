/*
 * Builds HeadlinesViewModel instances from ten providers. Nine of them feed the constructor
 * through newInstance, and the tenth, a DisabledFeaturesManager, is set afterwards through
 * ModulesViewModel_MembersInjector. create wraps the providers. get resolves the nine constructor
 * providers in parameter order and only then performs the member step, so the manager is absent
 * while the constructor runs. newInstance covers only the constructor step and leaves the manager
 * to its caller.
 */
package com.news.mvvm.sections.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.news.mvvm.authentication.usecase.HasSubscriptionAsyncUseCase;
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase;
import com.news.mvvm.me.GetSectionPageUseCase;
import com.news.mvvm.me.GetUserRecommendationsUseCase;
import com.news.mvvm.me.RecommendationsRepository;
import com.news.services.DisabledFeaturesManager;
import com.news.services.WelredorBroker;
import com.news.services.prilero.PrileroBroker;
import com.news.services.locator.ConfigurationService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HeadlinesViewModel_Factory implements Factory<HeadlinesViewModel> {
  /**
   * Each provider is stored without being read, so building the factory resolves none of the
   * dependencies. They are requested only inside get.
   */
  private final Provider<GetSectionPageUseCase> getSectionPageUseCaseProvider;

  private final Provider<ConfigurationService> configurationServiceProvider;

  /**
   * Supplies the SavedStateHandle passed as the third constructor argument, read once per get like
   * the others.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<WelredorBroker> welredorBrokerProvider;

  private final Provider<PrileroBroker> prileroBrokerProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider;

  private final Provider<RecommendationsRepository> recommendationsRepositoryProvider;

  private final Provider<GetUserRecommendationsUseCase> getUserRecommendationsUseCaseProvider;

  /**
   * Kept apart from the constructor arguments and read only in get, after the instance is built.
   */
  private final Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider;

  /**
   * Private, so instances come only through create. create and this constructor share the same
   * ten-parameter order, and newInstance takes the first nine in that order without the manager.
   */
  private HeadlinesViewModel_Factory(Provider<GetSectionPageUseCase> getSectionPageUseCaseProvider,
      Provider<ConfigurationService> configurationServiceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WelredorBroker> welredorBrokerProvider,
      Provider<PrileroBroker> prileroBrokerProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider,
      Provider<RecommendationsRepository> recommendationsRepositoryProvider,
      Provider<GetUserRecommendationsUseCase> getUserRecommendationsUseCaseProvider,
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    this.getSectionPageUseCaseProvider = getSectionPageUseCaseProvider;
    this.configurationServiceProvider = configurationServiceProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.welredorBrokerProvider = welredorBrokerProvider;
    this.prileroBrokerProvider = prileroBrokerProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.hasSubscriptionAsyncUseCaseProvider = hasSubscriptionAsyncUseCaseProvider;
    this.recommendationsRepositoryProvider = recommendationsRepositoryProvider;
    this.getUserRecommendationsUseCaseProvider = getUserRecommendationsUseCaseProvider;
    this.disabledFeaturesManagerProvider = disabledFeaturesManagerProvider;
  }

  @Override
  public HeadlinesViewModel get() {
    // The nine constructor providers are each read once, left to right. If any throws, no instance
    // is built and the manager provider is never asked.
    HeadlinesViewModel instance = newInstance(getSectionPageUseCaseProvider.get(), configurationServiceProvider.get(), savedStateHandleProvider.get(), welredorBrokerProvider.get(), prileroBrokerProvider.get(), isLoggedInUseCaseProvider.get(), hasSubscriptionAsyncUseCaseProvider.get(), recommendationsRepositoryProvider.get(), getUserRecommendationsUseCaseProvider.get());
    // The same member step the featured-promos factory uses. Without it, the returned
    // HeadlinesViewModel would have no DisabledFeaturesManager.
    ModulesViewModel_MembersInjector.injectDisabledFeaturesManager(instance, disabledFeaturesManagerProvider.get());
    return instance;
  }

  public static HeadlinesViewModel_Factory create(
      Provider<GetSectionPageUseCase> getSectionPageUseCaseProvider,
      Provider<ConfigurationService> configurationServiceProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WelredorBroker> welredorBrokerProvider,
      Provider<PrileroBroker> prileroBrokerProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider,
      Provider<RecommendationsRepository> recommendationsRepositoryProvider,
      Provider<GetUserRecommendationsUseCase> getUserRecommendationsUseCaseProvider,
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    return new HeadlinesViewModel_Factory(getSectionPageUseCaseProvider, configurationServiceProvider, savedStateHandleProvider, welredorBrokerProvider, prileroBrokerProvider, isLoggedInUseCaseProvider, hasSubscriptionAsyncUseCaseProvider, recommendationsRepositoryProvider, getUserRecommendationsUseCaseProvider, disabledFeaturesManagerProvider);
  }

  /**
   * Constructor-only path: the instance comes back without a DisabledFeaturesManager unless the
   * caller also calls ModulesViewModel_MembersInjector.injectDisabledFeaturesManager on it.
   */
  public static HeadlinesViewModel newInstance(GetSectionPageUseCase getSectionPageUseCase,
      ConfigurationService configurationService, SavedStateHandle savedStateHandle,
      WelredorBroker welredorBroker, PrileroBroker prileroBroker,
      IsLoggedInUseCase isLoggedInUseCase, HasSubscriptionAsyncUseCase hasSubscriptionAsyncUseCase,
      RecommendationsRepository recommendationsRepository,
      GetUserRecommendationsUseCase getUserRecommendationsUseCase) {
    return new HeadlinesViewModel(getSectionPageUseCase, configurationService, savedStateHandle, welredorBroker, prileroBroker, isLoggedInUseCase, hasSubscriptionAsyncUseCase, recommendationsRepository, getUserRecommendationsUseCase);
  }
}
