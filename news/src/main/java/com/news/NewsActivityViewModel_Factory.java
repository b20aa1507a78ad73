/*
 * Builds NewsActivityViewModel instances for Dagger from four providers, one per constructor
 * argument. get pulls a value from each provider on every call and passes them to newInstance, so
 * each call constructs a new view model. create only stores the providers and resolves nothing
 * until get runs.
 */
package com.news;

import com.news.mvvm.stories.services.SendDataToProfileServiceUseCase;
import com.news.services.prilero.PrileroBroker;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NewsActivityViewModel_Factory implements Factory<NewsActivityViewModel> {
  private final Provider<GetPromoUseCase> getPromoUseCaseProvider;

  private final Provider<Navigation> navigationProvider;

  private final Provider<SendDataToProfileServiceUseCase> sendDataToProfileServiceUseCaseProvider;

  private final Provider<PrileroBroker> prileroBrokerProvider;

  private NewsActivityViewModel_Factory(Provider<GetPromoUseCase> getPromoUseCaseProvider,
      Provider<Navigation> navigationProvider,
      Provider<SendDataToProfileServiceUseCase> sendDataToProfileServiceUseCaseProvider,
      Provider<PrileroBroker> prileroBrokerProvider) {
    this.getPromoUseCaseProvider = getPromoUseCaseProvider;
    this.navigationProvider = navigationProvider;
    this.sendDataToProfileServiceUseCaseProvider = sendDataToProfileServiceUseCaseProvider;
    this.prileroBrokerProvider = prileroBrokerProvider;
  }

  @Override
  public NewsActivityViewModel get() {
    // Values are fetched in constructor order: promo use case, navigation, profile-service use
    // case, then broker. An exception from any provider propagates before the view model is built.
    return newInstance(getPromoUseCaseProvider.get(), navigationProvider.get(), sendDataToProfileServiceUseCaseProvider.get(), prileroBrokerProvider.get());
  }

  // Static entry point that replaces the private constructor; the providers are stored as given
  // without checks.
  public static NewsActivityViewModel_Factory create(
      Provider<GetPromoUseCase> getPromoUseCaseProvider, Provider<Navigation> navigationProvider,
      Provider<SendDataToProfileServiceUseCase> sendDataToProfileServiceUseCaseProvider,
      Provider<PrileroBroker> prileroBrokerProvider) {
    return new NewsActivityViewModel_Factory(getPromoUseCaseProvider, navigationProvider, sendDataToProfileServiceUseCaseProvider, prileroBrokerProvider);
  }

  // Lets callers that already hold all four dependencies construct the view model directly,
  // without providers.
  public static NewsActivityViewModel newInstance(GetPromoUseCase getPromoUseCase,
      Navigation navigation, SendDataToProfileServiceUseCase sendDataToProfileServiceUseCase,
      PrileroBroker prileroBroker) {
    return new NewsActivityViewModel(getPromoUseCase, navigation, sendDataToProfileServiceUseCase, prileroBroker);
  }
}
