/*
 * Builds PaywallViewModel instances for Dagger from five providers. The create method stores the
 * providers once, and each get call then asks every provider for its current value and hands the
 * five values to newInstance, which calls the PaywallViewModel constructor directly. Callers that
 * already hold the dependencies can use newInstance without any providers.
 */
package com.news.legacy.paywall;

import com.lorrebex.api.data.configuration.StaticPages;
import com.news.Navigation;
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase;
import com.news.services.BillingBroker;
import com.news.services.locator.ConfigurationService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PaywallViewModel_Factory implements Factory<PaywallViewModel> {
  /**
   * The providers are kept rather than their values, so each dependency is resolved only when get
   * runs.
   */
  private final Provider<ConfigurationService> configurationServiceProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<BillingBroker> billingBrokerProvider;

  private final Provider<Navigation> navigationProvider;

  private final Provider<StaticPages> staticPagesProvider;

  /**
   * The constructor is private, so instances come only through create.
   */
  private PaywallViewModel_Factory(Provider<ConfigurationService> configurationServiceProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<BillingBroker> billingBrokerProvider, Provider<Navigation> navigationProvider,
      Provider<StaticPages> staticPagesProvider) {
    this.configurationServiceProvider = configurationServiceProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.billingBrokerProvider = billingBrokerProvider;
    this.navigationProvider = navigationProvider;
    this.staticPagesProvider = staticPagesProvider;
  }

  @Override
  public PaywallViewModel get() {
    // Each call resolves all five providers again and builds a separate PaywallViewModel, because
    // nothing is cached in this factory.
    return newInstance(configurationServiceProvider.get(), isLoggedInUseCaseProvider.get(), billingBrokerProvider.get(), navigationProvider.get(), staticPagesProvider.get());
  }

  public static PaywallViewModel_Factory create(
      Provider<ConfigurationService> configurationServiceProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<BillingBroker> billingBrokerProvider, Provider<Navigation> navigationProvider,
      Provider<StaticPages> staticPagesProvider) {
    return new PaywallViewModel_Factory(configurationServiceProvider, isLoggedInUseCaseProvider, billingBrokerProvider, navigationProvider, staticPagesProvider);
  }

  /**
   * This method is static, so callers holding the dependencies can build the view model without
   * wrapping them in providers.
   */
  public static PaywallViewModel newInstance(ConfigurationService configurationService,
      IsLoggedInUseCase isLoggedInUseCase, BillingBroker billingBroker, Navigation navigation,
      StaticPages staticPages) {
    return new PaywallViewModel(configurationService, isLoggedInUseCase, billingBroker, navigation, staticPages);
  }
}
