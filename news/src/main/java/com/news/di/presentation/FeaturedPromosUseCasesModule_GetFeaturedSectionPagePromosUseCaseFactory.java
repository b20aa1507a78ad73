/*
 * Builds the featured-promos section-page use case. Each get() asks the Section provider first and
 * the GetModulesUseCase provider second, since Java evaluates arguments left to right. It then
 * passes both, with the stored module, to getFeaturedSectionPagePromosUseCase. Nothing is cached
 * in this class, so two get() calls reach the module method twice unless a scoping wrapper sits in
 * front.
 */
package com.news.di.presentation;

import com.lorrebex.api.data.configuration.Section;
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
public final class FeaturedPromosUseCasesModule_GetFeaturedSectionPagePromosUseCaseFactory implements Factory<GetSectionPageUseCase> {
  private final FeaturedPromosUseCasesModule module;

  // Source of the featured-promos Section; its value is fetched again on every get() rather than
  // once at construction.
  private final Provider<Section> featuredPromosSectionProvider;

  private final Provider<GetModulesUseCase> getModulesUseCaseProvider;

  private FeaturedPromosUseCasesModule_GetFeaturedSectionPagePromosUseCaseFactory(FeaturedPromosUseCasesModule module,
      Provider<Section> featuredPromosSectionProvider,
      Provider<GetModulesUseCase> getModulesUseCaseProvider) {
    this.module = module;
    this.featuredPromosSectionProvider = featuredPromosSectionProvider;
    this.getModulesUseCaseProvider = getModulesUseCaseProvider;
  }

  @Override
  public GetSectionPageUseCase get() {
    return getFeaturedSectionPagePromosUseCase(module, featuredPromosSectionProvider.get(), getModulesUseCaseProvider.get());
  }

  public static FeaturedPromosUseCasesModule_GetFeaturedSectionPagePromosUseCaseFactory create(FeaturedPromosUseCasesModule module,
      Provider<Section> featuredPromosSectionProvider,
      Provider<GetModulesUseCase> getModulesUseCaseProvider) {
    return new FeaturedPromosUseCasesModule_GetFeaturedSectionPagePromosUseCaseFactory(module, featuredPromosSectionProvider, getModulesUseCaseProvider);
  }

  public static GetSectionPageUseCase getFeaturedSectionPagePromosUseCase(FeaturedPromosUseCasesModule instance,
      Section featuredPromosSection,
      GetModulesUseCase getModulesUseCase) {
    // A null from the module method becomes a NullPointerException here. The Section argument
    // itself is not null-checked.
    return Preconditions.checkNotNullFromProvides(instance.getFeaturedSectionPagePromosUseCase(featuredPromosSection, getModulesUseCase));
  }
}
