/*
 * Supplies UnsubscribeToNewsletterUseCase with the same inputs as the subscribe factory. Each
 * get() fetches a NewslettersRepository, then an AuthenticationRepository, and passes both with
 * the stored module to unsubscribeToNewsletterUseCase. The static create only stores the
 * providers; nothing is resolved until get() is called.
 */
package com.news.di.presentation;

import com.news.mvvm.authentication.repository.AuthenticationRepository;
import com.news.mvvm.library.NewslettersRepository;
import com.news.mvvm.library.UnsubscribeToNewsletterUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NewsletterUseCasesModule_UnsubscribeToNewsletterUseCaseFactory implements Factory<UnsubscribeToNewsletterUseCase> {
  private final NewsletterUseCasesModule module;

  private final Provider<NewslettersRepository> newslettersRepositoryProvider;

  // Resolved after the newsletters repository on each get(). A provider that throws here aborts
  // the call before the module method runs.
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private NewsletterUseCasesModule_UnsubscribeToNewsletterUseCaseFactory(NewsletterUseCasesModule module,
      Provider<NewslettersRepository> newslettersRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    this.module = module;
    this.newslettersRepositoryProvider = newslettersRepositoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  @Override
  public UnsubscribeToNewsletterUseCase get() {
    return unsubscribeToNewsletterUseCase(module, newslettersRepositoryProvider.get(), authenticationRepositoryProvider.get());
  }

  public static NewsletterUseCasesModule_UnsubscribeToNewsletterUseCaseFactory create(NewsletterUseCasesModule module,
      Provider<NewslettersRepository> newslettersRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new NewsletterUseCasesModule_UnsubscribeToNewsletterUseCaseFactory(module, newslettersRepositoryProvider, authenticationRepositoryProvider);
  }

  public static UnsubscribeToNewsletterUseCase unsubscribeToNewsletterUseCase(NewsletterUseCasesModule instance,
      NewslettersRepository newslettersRepository,
      AuthenticationRepository authenticationRepository) {
    // This static form skips the providers. Callers that already hold both repositories can call
    // the module method directly and still get the non-null check.
    return Preconditions.checkNotNullFromProvides(instance.unsubscribeToNewsletterUseCase(newslettersRepository, authenticationRepository));
  }
}
