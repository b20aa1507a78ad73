/*
 * Supplies GetPromoUseCase. Each get() draws a CmsRepository from its provider and passes it, with
 * the stored module, to getPromoUseCase, returning a fresh result on every call unless a scope
 * wraps the factory. It has the same shape as the CMS modules factory: it shares the repository
 * dependency but calls a different module method.
 */
package com.news.di.presentation;

import com.news.GetPromoUseCase;
import com.news.repositories.CmsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NewsActivityUseCasesModule_GetPromoUseCaseFactory implements Factory<GetPromoUseCase> {
  private final NewsActivityUseCasesModule module;

  private final Provider<CmsRepository> cmsRepositoryProvider;

  private NewsActivityUseCasesModule_GetPromoUseCaseFactory(NewsActivityUseCasesModule module,
      Provider<CmsRepository> cmsRepositoryProvider) {
    this.module = module;
    this.cmsRepositoryProvider = cmsRepositoryProvider;
  }

  @Override
  public GetPromoUseCase get() {
    return getPromoUseCase(module, cmsRepositoryProvider.get());
  }

  public static NewsActivityUseCasesModule_GetPromoUseCaseFactory create(NewsActivityUseCasesModule module,
      Provider<CmsRepository> cmsRepositoryProvider) {
    return new NewsActivityUseCasesModule_GetPromoUseCaseFactory(module, cmsRepositoryProvider);
  }

  public static GetPromoUseCase getPromoUseCase(NewsActivityUseCasesModule instance,
      CmsRepository cmsRepository) {
    // A null return from the module is rejected with a NullPointerException before it can reach an
    // injection site.
    return Preconditions.checkNotNullFromProvides(instance.getPromoUseCase(cmsRepository));
  }
}
