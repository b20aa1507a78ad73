/*
 * Feeds ENewspaperViewModel to Dagger; get() asks the stored PrileroBroker provider for an
 * instance on every call and constructs a new view model through newInstance.
 */
package com.news.sollario;

import com.news.services.prilero.PrileroBroker;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds ENewspaperViewModel from a PrileroBroker provider.
 */
public final class ENewspaperViewModel_Factory implements Factory<ENewspaperViewModel> {
  private final Provider<PrileroBroker> prileroBrokerProvider;

  private ENewspaperViewModel_Factory(Provider<PrileroBroker> prileroBrokerProvider) {
    this.prileroBrokerProvider = prileroBrokerProvider;
  }

  @Override
  public ENewspaperViewModel get() {
    // Resolving the broker here rather than in the constructor lets the provider decide whether
    // each view model gets a shared or fresh broker.
    return newInstance(prileroBrokerProvider.get());
  }

  public static ENewspaperViewModel_Factory create(
      Provider<PrileroBroker> prileroBrokerProvider) {
    return new ENewspaperViewModel_Factory(prileroBrokerProvider);
  }

  public static ENewspaperViewModel newInstance(PrileroBroker prileroBroker) {
    return new ENewspaperViewModel(prileroBroker);
  }
}
