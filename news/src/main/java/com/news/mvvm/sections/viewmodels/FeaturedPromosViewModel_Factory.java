/*
 * Builds FeaturedPromosViewModel instances from five providers, in two steps. First, four values
 * go to the constructor through newInstance. Then the DisabledFeaturesManager is set on the
 * finished object through ModulesViewModel_MembersInjector. Because that step comes after
 * construction, code running inside the FeaturedPromosViewModel constructor cannot yet see the
 * manager. create bundles the providers, while newInstance on its own performs only the
 * constructor step.
 */
package com.news.mvvm.sections.viewmodels;

import com.news.mvvm.authentication.usecase.HasSubscriptionAsyncUseCase;
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase;
import com.news.mvvm.me.GetSectionPageUseCase;
import com.news.services.DisabledFeaturesManager;
import com.news.services.WelredorBroker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FeaturedPromosViewModel_Factory implements Factory<FeaturedPromosViewModel> {
  private final Provider<GetSectionPageUseCase> featuredSectionPageUseCaseProvider;

  private final Provider<WelredorBroker> welredorBrokerProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider;

  /**
   * Not passed to the constructor; read only in get, after the instance exists.
   */
  private final Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider;

  private FeaturedPromosViewModel_Factory(
      Provider<GetSectionPageUseCase> featuredSectionPageUseCaseProvider,
      Provider<WelredorBroker> welredorBrokerProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider,
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    this.featuredSectionPageUseCaseProvider = featuredSectionPageUseCaseProvider;
    this.welredorBrokerProvider = welredorBrokerProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.hasSubscriptionAsyncUseCaseProvider = hasSubscriptionAsyncUseCaseProvider;
    this.disabledFeaturesManagerProvider = disabledFeaturesManagerProvider;
  }

  @Override
  public FeaturedPromosViewModel get() {
    // Each of the four constructor providers is read once per call, in parameter order. If one
    // throws, nothing is built and the manager provider is never asked.
    FeaturedPromosViewModel instance = newInstance(featuredSectionPageUseCaseProvider.get(), welredorBrokerProvider.get(), isLoggedInUseCaseProvider.get(), hasSubscriptionAsyncUseCaseProvider.get());
    // Skipping this line would leave the DisabledFeaturesManager unset on the returned instance.
    ModulesViewModel_MembersInjector.injectDisabledFeaturesManager(instance, disabledFeaturesManagerProvider.get());
    return instance;
  }

  public static FeaturedPromosViewModel_Factory create(
      Provider<GetSectionPageUseCase> featuredSectionPageUseCaseProvider,
      Provider<WelredorBroker> welredorBrokerProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider,
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    return new FeaturedPromosViewModel_Factory(featuredSectionPageUseCaseProvider, welredorBrokerProvider, isLoggedInUseCaseProvider, hasSubscriptionAsyncUseCaseProvider, disabledFeaturesManagerProvider);
  }

  /**
   * Callers that use this directly get no DisabledFeaturesManager and must set it themselves, as
   * get does.
   */
  public static FeaturedPromosViewModel newInstance(
      GetSectionPageUseCase featuredSectionPageUseCase, WelredorBroker welredorBroker,
      IsLoggedInUseCase isLoggedInUseCase,
      HasSubscriptionAsyncUseCase hasSubscriptionAsyncUseCase) {
    return new FeaturedPromosViewModel(featuredSectionPageUseCase, welredorBroker, isLoggedInUseCase, hasSubscriptionAsyncUseCase);
  }
}
