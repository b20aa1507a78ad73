/*
 * Supplies GetModulesUseCase objects to Dagger. Each get() pulls a CmsRepository from its provider
 * and passes it, together with the stored module, to the module's getModulesUseCase method. The
 * static create builds the factory. The static getModulesUseCase lets a caller that already holds
 * a repository skip the provider step.
 */
package com.news.di.presentation;

import com.news.mvvm.cms.usecase.GetModulesUseCase;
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
public final class CmsUseCasesModule_GetModulesUseCaseFactory implements Factory<GetModulesUseCase> {
  private final CmsUseCasesModule module;

  private final Provider<CmsRepository> cmsRepositoryProvider;

  private CmsUseCasesModule_GetModulesUseCaseFactory(CmsUseCasesModule module,
      Provider<CmsRepository> cmsRepositoryProvider) {
    this.module = module;
    this.cmsRepositoryProvider = cmsRepositoryProvider;
  }

  @Override
  public GetModulesUseCase get() {
    return getModulesUseCase(module, cmsRepositoryProvider.get());
  }

  public static CmsUseCasesModule_GetModulesUseCaseFactory create(CmsUseCasesModule module,
      Provider<CmsRepository> cmsRepositoryProvider) {
    return new CmsUseCasesModule_GetModulesUseCaseFactory(module, cmsRepositoryProvider);
  }

  public static GetModulesUseCase getModulesUseCase(CmsUseCasesModule instance,
      CmsRepository cmsRepository) {
    // Throws NullPointerException if the module method returns null, so consumers of this binding
    // never receive a null use case.
    return Preconditions.checkNotNullFromProvides(instance.getModulesUseCase(cmsRepository));
  }
}
