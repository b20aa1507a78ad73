/*
 * Supplies a GetSectionPageUseCase that needs no Section. Each get() takes one GetModulesUseCase
 * from its provider and passes it, with the stored module, to getSectionPageUseCase. Unlike the
 * featured and video variants in this package, the module method receives only the modules use
 * case.
 */
package com.news.di.presentation;

import com.news.mvvm.cms.usecase.GetModulesUseCase;
import com.news.mvvm.me.GetSectionPageUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FeaturedPromosUseCasesModule_GetSectionPageUseCaseFactory implements Factory<GetSectionPageUseCase> {
  private final FeaturedPromosUseCasesModule module;

  private final Provider<GetModulesUseCase> getModulesUseCaseProvider;

  private FeaturedPromosUseCasesModule_GetSectionPageUseCaseFactory(FeaturedPromosUseCasesModule module,
      Provider<GetModulesUseCase> getModulesUseCaseProvider) {
    this.module = module;
    this.getModulesUseCaseProvider = getModulesUseCaseProvider;
  }

  @Override
  public GetSectionPageUseCase get() {
    return getSectionPageUseCase(module, getModulesUseCaseProvider.get());
  }

  public static FeaturedPromosUseCasesModule_GetSectionPageUseCaseFactory create(FeaturedPromosUseCasesModule module,
      Provider<GetModulesUseCase> getModulesUseCaseProvider) {
    return new FeaturedPromosUseCasesModule_GetSectionPageUseCaseFactory(module, getModulesUseCaseProvider);
  }

  public static GetSectionPageUseCase getSectionPageUseCase(FeaturedPromosUseCasesModule instance,
      GetModulesUseCase getModulesUseCase) {
    // A null from the module method is turned into a NullPointerException, so a bad module fails
    // at injection time rather than later when the use case is used.
    return Preconditions.checkNotNullFromProvides(instance.getSectionPageUseCase(getModulesUseCase));
  }
}
