/*
 * Creates PromosViewModel objects for Dagger from a PromoRepository provider. create() wraps the
 * provider, and get() fetches a repository on each call and passes it to newInstance, which runs
 * the constructor.
 */
package com.news.mvvm.library;

import com.news.db.PromoRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PromosViewModel_Factory implements Factory<PromosViewModel> {
  private final Provider<PromoRepository> promoRepositoryProvider;

  private PromosViewModel_Factory(Provider<PromoRepository> promoRepositoryProvider) {
    this.promoRepositoryProvider = promoRepositoryProvider;
  }

  @Override
  public PromosViewModel get() {
    // No caching happens here: every call yields a new view model.
    return newInstance(promoRepositoryProvider.get());
  }

  public static PromosViewModel_Factory create(Provider<PromoRepository> promoRepositoryProvider) {
    return new PromosViewModel_Factory(promoRepositoryProvider);
  }

  public static PromosViewModel newInstance(PromoRepository promoRepository) {
    return new PromosViewModel(promoRepository);
  }
}
