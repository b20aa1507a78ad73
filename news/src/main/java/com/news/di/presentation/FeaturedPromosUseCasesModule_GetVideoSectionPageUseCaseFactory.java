/*
 * Supplies a GetSectionPageUseCase built around the video Section. Each get() fetches the Section,
 * then the GetModulesUseCase, and passes both with the stored module to
 * getVideoSectionPageUseCase. It mirrors the featured-promos factory: both yield the same type,
 * and only the Section source and the module method differ.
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
public final class FeaturedPromosUseCasesModule_GetVideoSectionPageUseCaseFactory implements Factory<GetSectionPageUseCase> {
  private final FeaturedPromosUseCasesModule module;

  // Feeds the video Section. It is asked on each get(), before the modules use case.
  private final Provider<Section> videoSectionProvider;

  private final Provider<GetModulesUseCase> getModulesUseCaseProvider;

  private FeaturedPromosUseCasesModule_GetVideoSectionPageUseCaseFactory(FeaturedPromosUseCasesModule module,
      Provider<Section> videoSectionProvider,
      Provider<GetModulesUseCase> getModulesUseCaseProvider) {
    this.module = module;
    this.videoSectionProvider = videoSectionProvider;
    this.getModulesUseCaseProvider = getModulesUseCaseProvider;
  }

  @Override
  public GetSectionPageUseCase get() {
    return getVideoSectionPageUseCase(module, videoSectionProvider.get(), getModulesUseCaseProvider.get());
  }

  public static FeaturedPromosUseCasesModule_GetVideoSectionPageUseCaseFactory create(FeaturedPromosUseCasesModule module,
      Provider<Section> videoSectionProvider,
      Provider<GetModulesUseCase> getModulesUseCaseProvider) {
    return new FeaturedPromosUseCasesModule_GetVideoSectionPageUseCaseFactory(module, videoSectionProvider, getModulesUseCaseProvider);
  }

  public static GetSectionPageUseCase getVideoSectionPageUseCase(FeaturedPromosUseCasesModule instance,
      Section videoSection,
      GetModulesUseCase getModulesUseCase) {
    // The non-null check applies only to the returned use case. The videoSection passed in is not
    // checked, and the factory that supplies Section values from the configuration does not check
    // its own result either.
    return Preconditions.checkNotNullFromProvides(instance.getVideoSectionPageUseCase(videoSection, getModulesUseCase));
  }
}
