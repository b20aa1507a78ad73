/*
 * Builds ModulesViewModel objects in two stages. get first pulls the four constructor dependencies
 * from their providers and passes them to newInstance. It then sets disabledFeaturesManager
 * through the members injector. The constructor therefore runs before the field is assigned and
 * can't use it. VideosViewModel_Factory calls the same setter.
 */
package com.news.mvvm.sections.viewmodels;

import com.news.mvvm.authentication.usecase.HasSubscriptionAsyncUseCase;
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase;
import com.news.mvvm.me.GetSectionPageUseCase;
import com.news.services.DisabledFeaturesManager;
import com.news.services.WelredorBroker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ModulesViewModel_Factory implements Factory<ModulesViewModel> {
  private final Provider<GetSectionPageUseCase> getSectionPageUseCaseProvider;

  private final Provider<WelredorBroker> welredorBrokerProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider;

  private final Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider;

  /**
   * Providers are only stored here; none is queried until get runs.
   */
  private ModulesViewModel_Factory(Provider<GetSectionPageUseCase> getSectionPageUseCaseProvider,
      Provider<WelredorBroker> welredorBrokerProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider,
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    this.getSectionPageUseCaseProvider = getSectionPageUseCaseProvider;
    this.welredorBrokerProvider = welredorBrokerProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.hasSubscriptionAsyncUseCaseProvider = hasSubscriptionAsyncUseCaseProvider;
    this.disabledFeaturesManagerProvider = disabledFeaturesManagerProvider;
  }

  @Override
  public ModulesViewModel get() {
    // Arguments go to the constructor in this exact order: section page use case, broker, login
    // check, subscription check. They must match ModulesViewModel's constructor signature.
    ModulesViewModel instance = newInstance(getSectionPageUseCaseProvider.get(), welredorBrokerProvider.get(), isLoggedInUseCaseProvider.get(), hasSubscriptionAsyncUseCaseProvider.get());
    // This field injection must follow construction, because the setter writes into an existing
    // instance.
    ModulesViewModel_MembersInjector.injectDisabledFeaturesManager(instance, disabledFeaturesManagerProvider.get());
    // Each get call returns a new ViewModel, and each call asks every provider again.
    return instance;
  }

  public static ModulesViewModel_Factory create(
      Provider<GetSectionPageUseCase> getSectionPageUseCaseProvider,
      Provider<WelredorBroker> welredorBrokerProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider,
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    return new ModulesViewModel_Factory(getSectionPageUseCaseProvider, welredorBrokerProvider, isLoggedInUseCaseProvider, hasSubscriptionAsyncUseCaseProvider, disabledFeaturesManagerProvider);
  }

  /**
   * Builds the object from ready-made values without providers or field injection. A caller using
   * this alone gets an instance whose disabledFeaturesManager has not been set by this class.
   */
  public static ModulesViewModel newInstance(GetSectionPageUseCase getSectionPageUseCase,
      WelredorBroker welredorBroker, IsLoggedInUseCase isLoggedInUseCase,
      HasSubscriptionAsyncUseCase hasSubscriptionAsyncUseCase) {
    return new ModulesViewModel(getSectionPageUseCase, welredorBroker, isLoggedInUseCase, hasSubscriptionAsyncUseCase);
  }
}
