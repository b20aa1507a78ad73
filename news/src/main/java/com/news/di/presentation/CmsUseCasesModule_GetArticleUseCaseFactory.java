/*
 * Supplies GetArticleUseCase to Dagger. get fetches a CmsRepository from its provider and passes
 * it to the CmsUseCasesModule provider method through the static getArticleUseCase.
 */
package com.news.di.presentation;

import com.news.mvvm.cms.usecase.GetArticleUseCase;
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
public final class CmsUseCasesModule_GetArticleUseCaseFactory implements Factory<GetArticleUseCase> {
  private final CmsUseCasesModule module;

  private final Provider<CmsRepository> cmsRepositoryProvider;

  private CmsUseCasesModule_GetArticleUseCaseFactory(CmsUseCasesModule module,
      Provider<CmsRepository> cmsRepositoryProvider) {
    this.module = module;
    this.cmsRepositoryProvider = cmsRepositoryProvider;
  }

  @Override
  public GetArticleUseCase get() {
    // The repository is obtained anew from cmsRepositoryProvider on each get call.
    return getArticleUseCase(module, cmsRepositoryProvider.get());
  }

  public static CmsUseCasesModule_GetArticleUseCaseFactory create(CmsUseCasesModule module,
      Provider<CmsRepository> cmsRepositoryProvider) {
    // The constructor is private; create is how callers obtain this factory.
    return new CmsUseCasesModule_GetArticleUseCaseFactory(module, cmsRepositoryProvider);
  }

  public static GetArticleUseCase getArticleUseCase(CmsUseCasesModule instance,
      CmsRepository cmsRepository) {
    // checkNotNullFromProvides makes a null result from the module fail with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.getArticleUseCase(cmsRepository));
  }
}
