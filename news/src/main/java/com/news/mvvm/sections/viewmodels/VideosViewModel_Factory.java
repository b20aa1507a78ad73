/*
 * Builds VideosViewModel objects. get pulls six constructor dependencies from providers, builds
 * the instance with newInstance, and then sets disabledFeaturesManager through ModulesViewModel's
 * setter. That setter call compiles only because VideosViewModel is a ModulesViewModel subtype.
 * The field is assigned after the constructor returns, so the constructor can't see it.
 */
package com.news.mvvm.sections.viewmodels;

import com.news.mvvm.authentication.usecase.HasSubscriptionAsyncUseCase;
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase;
import com.news.mvvm.cms.usecase.GetModulesUseCase;
import com.news.mvvm.me.GetSectionPageUseCase;
import com.news.services.DisabledFeaturesManager;
import com.news.services.WelredorBroker;
import com.news.services.prilero.PrileroBroker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VideosViewModel_Factory implements Factory<VideosViewModel> {
  /**
   * Feeds the GetSectionPageUseCase constructor parameter. The provider is typed like the one in
   * ModulesViewModel_Factory and differs only in name.
   */
  private final Provider<GetSectionPageUseCase> getVideoSectionPageUseCaseProvider;

  private final Provider<WelredorBroker> welredorBrokerProvider;

  private final Provider<GetModulesUseCase> getModulesUseCaseProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider;

  private final Provider<PrileroBroker> prileroBrokerProvider;

  private final Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider;

  /**
   * Providers are only stored; none is queried until get.
   */
  private VideosViewModel_Factory(
      Provider<GetSectionPageUseCase> getVideoSectionPageUseCaseProvider,
      Provider<WelredorBroker> welredorBrokerProvider,
      Provider<GetModulesUseCase> getModulesUseCaseProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider,
      Provider<PrileroBroker> prileroBrokerProvider,
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    this.getVideoSectionPageUseCaseProvider = getVideoSectionPageUseCaseProvider;
    this.welredorBrokerProvider = welredorBrokerProvider;
    this.getModulesUseCaseProvider = getModulesUseCaseProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.hasSubscriptionAsyncUseCaseProvider = hasSubscriptionAsyncUseCaseProvider;
    this.prileroBrokerProvider = prileroBrokerProvider;
    this.disabledFeaturesManagerProvider = disabledFeaturesManagerProvider;
  }

  @Override
  public VideosViewModel get() {
    // Constructor argument order is section page use case, broker, modules use case, login check,
    // subscription check, then the Prilero broker. It must match VideosViewModel's constructor.
    VideosViewModel instance = newInstance(getVideoSectionPageUseCaseProvider.get(), welredorBrokerProvider.get(), getModulesUseCaseProvider.get(), isLoggedInUseCaseProvider.get(), hasSubscriptionAsyncUseCaseProvider.get(), prileroBrokerProvider.get());
    // Field injection comes second because it writes into the instance just created.
    ModulesViewModel_MembersInjector.injectDisabledFeaturesManager(instance, disabledFeaturesManagerProvider.get());
    // Every get builds a new instance, and each call queries all seven providers again.
    return instance;
  }

  public static VideosViewModel_Factory create(
      Provider<GetSectionPageUseCase> getVideoSectionPageUseCaseProvider,
      Provider<WelredorBroker> welredorBrokerProvider,
      Provider<GetModulesUseCase> getModulesUseCaseProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider,
      Provider<PrileroBroker> prileroBrokerProvider,
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    return new VideosViewModel_Factory(getVideoSectionPageUseCaseProvider, welredorBrokerProvider, getModulesUseCaseProvider, isLoggedInUseCaseProvider, hasSubscriptionAsyncUseCaseProvider, prileroBrokerProvider, disabledFeaturesManagerProvider);
  }

  /**
   * Creates the object from supplied values without field injection, so disabledFeaturesManager is
   * left as this class found it.
   */
  public static VideosViewModel newInstance(GetSectionPageUseCase getVideoSectionPageUseCase,
      WelredorBroker welredorBroker, GetModulesUseCase getModulesUseCase,
      IsLoggedInUseCase isLoggedInUseCase, HasSubscriptionAsyncUseCase hasSubscriptionAsyncUseCase,
      PrileroBroker prileroBroker) {
    return new VideosViewModel(getVideoSectionPageUseCase, welredorBroker, getModulesUseCase, isLoggedInUseCase, hasSubscriptionAsyncUseCase, prileroBroker);
  }
}
