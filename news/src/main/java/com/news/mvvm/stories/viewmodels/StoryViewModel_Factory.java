/*
 * Creates StoryViewModel instances for Dagger: create stores twelve providers. Each get call
 * resolves eleven of them into constructor arguments via newInstance, then resolves the twelfth
 * and assigns it to the disabledFeaturesManager field through StoryViewModel_MembersInjector.
 * Providers are read only inside get, once each per call, and every call returns a new object.
 * SlideshowPageViewModel_Factory follows the same steps with the same types but passes
 * GetArticleUseCase at a different position, matching its own constructor.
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

public final class StoryViewModel_Factory implements Factory<StoryViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<WelredorBroker> welredorBrokerProvider;

  private final Provider<PrileroBroker> prileroBrokerProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<Configuration.ProfileService> profileServiceProvider;

  private final Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider;

  private final Provider<GetArticleUseCase> getArticleUseCaseProvider;

  private final Provider<GetUserRecommendationsUseCase> getUserRecommendationsUseCaseProvider;

  private final Provider<RecommendationsRepository> recommendationsRepositoryProvider;

  private final Provider<SendDataToProfileServiceUseCase> sendDataToProfileServiceUseCaseProvider;

  private final Provider<ProfileServiceRepository> profileServiceRepositoryProvider;

  /**
   * Kept apart from the constructor arguments; its value reaches the view model by field
   * assignment after construction, so the constructor cannot rely on it.
   */
  private final Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider;

  /**
   * Private so construction goes through create; storing the providers does not call any of them.
   */
  private StoryViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WelredorBroker> welredorBrokerProvider,
      Provider<PrileroBroker> prileroBrokerProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<Configuration.ProfileService> profileServiceProvider,
      Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider,
      Provider<GetArticleUseCase> getArticleUseCaseProvider,
      Provider<GetUserRecommendationsUseCase> getUserRecommendationsUseCaseProvider,
      Provider<RecommendationsRepository> recommendationsRepositoryProvider,
      Provider<SendDataToProfileServiceUseCase> sendDataToProfileServiceUseCaseProvider,
      Provider<ProfileServiceRepository> profileServiceRepositoryProvider,
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    // Assignments only; none of the providers is invoked until get.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.welredorBrokerProvider = welredorBrokerProvider;
    this.prileroBrokerProvider = prileroBrokerProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.profileServiceProvider = profileServiceProvider;
    this.hasSubscriptionAsyncUseCaseProvider = hasSubscriptionAsyncUseCaseProvider;
    this.getArticleUseCaseProvider = getArticleUseCaseProvider;
    this.getUserRecommendationsUseCaseProvider = getUserRecommendationsUseCaseProvider;
    this.recommendationsRepositoryProvider = recommendationsRepositoryProvider;
    this.sendDataToProfileServiceUseCaseProvider = sendDataToProfileServiceUseCaseProvider;
    this.profileServiceRepositoryProvider = profileServiceRepositoryProvider;
    this.disabledFeaturesManagerProvider = disabledFeaturesManagerProvider;
  }

  /**
   * Builds a new view model on each call; nothing is cached between calls.
   */
  @Override
  public StoryViewModel get() {
    // Argument order must match the StoryViewModel constructor, where GetArticleUseCase comes
    // seventh, after HasSubscriptionAsyncUseCase. Because each parameter type is distinct, a
    // mismatched order fails to compile instead of passing a value to the wrong parameter.
    StoryViewModel instance = newInstance(savedStateHandleProvider.get(), welredorBrokerProvider.get(), prileroBrokerProvider.get(), isLoggedInUseCaseProvider.get(), profileServiceProvider.get(), hasSubscriptionAsyncUseCaseProvider.get(), getArticleUseCaseProvider.get(), getUserRecommendationsUseCaseProvider.get(), recommendationsRepositoryProvider.get(), sendDataToProfileServiceUseCaseProvider.get(), profileServiceRepositoryProvider.get());
    // Runs only after the constructor returns, so the field is unset during construction and set
    // before the caller receives the instance.
    StoryViewModel_MembersInjector.injectDisabledFeaturesManager(instance, disabledFeaturesManagerProvider.get());
    return instance;
  }

  /**
   * Static entry point that captures the providers as given; a provider that throws does so only
   * later, when get calls it.
   */
  public static StoryViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WelredorBroker> welredorBrokerProvider,
      Provider<PrileroBroker> prileroBrokerProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<Configuration.ProfileService> profileServiceProvider,
      Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider,
      Provider<GetArticleUseCase> getArticleUseCaseProvider,
      Provider<GetUserRecommendationsUseCase> getUserRecommendationsUseCaseProvider,
      Provider<RecommendationsRepository> recommendationsRepositoryProvider,
      Provider<SendDataToProfileServiceUseCase> sendDataToProfileServiceUseCaseProvider,
      Provider<ProfileServiceRepository> profileServiceRepositoryProvider,
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    return new StoryViewModel_Factory(savedStateHandleProvider, welredorBrokerProvider, prileroBrokerProvider, isLoggedInUseCaseProvider, profileServiceProvider, hasSubscriptionAsyncUseCaseProvider, getArticleUseCaseProvider, getUserRecommendationsUseCaseProvider, recommendationsRepositoryProvider, sendDataToProfileServiceUseCaseProvider, profileServiceRepositoryProvider, disabledFeaturesManagerProvider);
  }

  /**
   * Builds the view model from resolved values with no field injection. As a result,
   * disabledFeaturesManager stays unset unless injectDisabledFeaturesManager is called afterwards,
   * as get does.
   */
  public static StoryViewModel newInstance(SavedStateHandle savedStateHandle,
      WelredorBroker welredorBroker, PrileroBroker prileroBroker,
      IsLoggedInUseCase isLoggedInUseCase, Configuration.ProfileService profileService,
      HasSubscriptionAsyncUseCase hasSubscriptionAsyncUseCase, GetArticleUseCase getArticleUseCase,
      GetUserRecommendationsUseCase getUserRecommendationsUseCase,
      RecommendationsRepository recommendationsRepository,
      SendDataToProfileServiceUseCase sendDataToProfileServiceUseCase,
      ProfileServiceRepository profileServiceRepository) {
    // Plain constructor call; any exception from the StoryViewModel constructor propagates
    // unchanged out of newInstance and get.
    return new StoryViewModel(savedStateHandle, welredorBroker, prileroBroker, isLoggedInUseCase, profileService, hasSubscriptionAsyncUseCase, getArticleUseCase, getUserRecommendationsUseCase, recommendationsRepository, sendDataToProfileServiceUseCase, profileServiceRepository);
  }
}
