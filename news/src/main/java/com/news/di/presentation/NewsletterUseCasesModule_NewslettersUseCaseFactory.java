/*
 * Supplies GetAvailableNewslettersUseCase. Each get() draws a NewslettersRepository from its
 * provider and passes it, with the stored module, to newslettersUseCase. The binding is by the
 * return type GetAvailableNewslettersUseCase, while the method keeps the shorter name
 * newslettersUseCase.
 */
package com.news.di.presentation;

import com.news.mvvm.library.GetAvailableNewslettersUseCase;
import com.news.mvvm.library.NewslettersRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NewsletterUseCasesModule_NewslettersUseCaseFactory implements Factory<GetAvailableNewslettersUseCase> {
  private final NewsletterUseCasesModule module;

  private final Provider<NewslettersRepository> newslettersRepositoryProvider;

  private NewsletterUseCasesModule_NewslettersUseCaseFactory(NewsletterUseCasesModule module,
      Provider<NewslettersRepository> newslettersRepositoryProvider) {
    this.module = module;
    this.newslettersRepositoryProvider = newslettersRepositoryProvider;
  }

  @Override
  public GetAvailableNewslettersUseCase get() {
    return newslettersUseCase(module, newslettersRepositoryProvider.get());
  }

  public static NewsletterUseCasesModule_NewslettersUseCaseFactory create(NewsletterUseCasesModule module,
      Provider<NewslettersRepository> newslettersRepositoryProvider) {
    return new NewsletterUseCasesModule_NewslettersUseCaseFactory(module, newslettersRepositoryProvider);
  }

  public static GetAvailableNewslettersUseCase newslettersUseCase(NewsletterUseCasesModule instance,
      NewslettersRepository newslettersRepository) {
    // Fails fast with NullPointerException if the module hands back null, so factories that take
    // this use case as input get a non-null value.
    return Preconditions.checkNotNullFromProvides(instance.newslettersUseCase(newslettersRepository));
  }
}
