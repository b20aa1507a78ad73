/*
 * Builds PersistentWebViewModel for Dagger from two providers, one for the promo use case and one
 * for the subscription check. create() wraps the providers, and each get() call resolves both and
 * hands them to newInstance, which calls the constructor directly.
 */
package com.news.mvvm.web;

import com.news.GetPromoUseCase;
import com.news.mvvm.authentication.usecase.HasSubscriptionAsyncUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PersistentWebViewModel_Factory implements Factory<PersistentWebViewModel> {
  private final Provider<GetPromoUseCase> getPromoUseCaseProvider;

  private final Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider;

  private PersistentWebViewModel_Factory(
      Provider<GetPromoUseCase> getPromoUseCaseProvider,
      Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider) {
    this.getPromoUseCaseProvider = getPromoUseCaseProvider;
    this.hasSubscriptionAsyncUseCaseProvider = hasSubscriptionAsyncUseCaseProvider;
  }

  @Override
  public PersistentWebViewModel get() {
    // Both dependencies are fetched on every call, in constructor argument order, so each view
    // model receives whatever the providers return at that moment.
    return newInstance(getPromoUseCaseProvider.get(), hasSubscriptionAsyncUseCaseProvider.get());
  }

  public static PersistentWebViewModel_Factory create(
      Provider<GetPromoUseCase> getPromoUseCaseProvider,
      Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider) {
    return new PersistentWebViewModel_Factory(getPromoUseCaseProvider, hasSubscriptionAsyncUseCaseProvider);
  }

  /**
   * Builds the view model directly from ready instances, without providers.
   */
  public static PersistentWebViewModel newInstance(
      GetPromoUseCase getPromoUseCase, HasSubscriptionAsyncUseCase hasSubscriptionAsyncUseCase) {
    return new PersistentWebViewModel(getPromoUseCase, hasSubscriptionAsyncUseCase);
  }
}
