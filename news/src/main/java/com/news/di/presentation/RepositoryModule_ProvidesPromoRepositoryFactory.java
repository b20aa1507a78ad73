/*
 * Supplies a PromoRepository built by the module from an Android Context. The Context comes from a
 * Provider stored at creation and is fetched each time get runs. It is then handed, with the
 * module, to the static helper.
 */
package com.news.di.presentation;

import android.content.Context;

import com.news.db.PromoRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RepositoryModule_ProvidesPromoRepositoryFactory implements Factory<PromoRepository> {
  private final RepositoryModule module;

  // Read on every get call, not at construction.
  private final Provider<Context> contextProvider;

  private RepositoryModule_ProvidesPromoRepositoryFactory(RepositoryModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PromoRepository get() {
    return providesPromoRepository(module, contextProvider.get());
  }

  public static RepositoryModule_ProvidesPromoRepositoryFactory create(RepositoryModule module,
      Provider<Context> contextProvider) {
    return new RepositoryModule_ProvidesPromoRepositoryFactory(module, contextProvider);
  }

  public static PromoRepository providesPromoRepository(RepositoryModule instance,
      Context context) {
    // A null from providesPromoRepository raises a NullPointerException, so get never returns
    // null.
    return Preconditions.checkNotNullFromProvides(instance.providesPromoRepository(context));
  }
}
