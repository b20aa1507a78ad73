/*
 * Supplies SubscribeToNewsletterUseCase, built from a NewslettersRepository and an
 * AuthenticationRepository. Each get() reads the newsletters provider first and the authentication
 * provider second. It then passes both, with the stored module, to subscribeToNewsletterUseCase.
 * The subscribed, subscribe and unsubscribe factories in this package take the same two
 * repositories and differ only in the module method and the result type.
 */
package com.news.di.presentation;

import com.news.mvvm.authentication.repository.AuthenticationRepository;
import com.news.mvvm.library.NewslettersRepository;
import com.news.mvvm.library.SubscribeToNewsletterUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NewsletterUseCasesModule_SubscribeToNewsletterUseCaseFactory implements Factory<SubscribeToNewsletterUseCase> {
  private final NewsletterUseCasesModule module;

  private final Provider<NewslettersRepository> newslettersRepositoryProvider;

  // The second dependency, fetched on every get(). The scope of its binding decides whether each
  // use case shares one repository.
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private NewsletterUseCasesModule_SubscribeToNewsletterUseCaseFactory(NewsletterUseCasesModule module,
      Provider<NewslettersRepository> newslettersRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    this.module = module;
    this.newslettersRepositoryProvider = newslettersRepositoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  @Override
  public SubscribeToNewsletterUseCase get() {
    return subscribeToNewsletterUseCase(module, newslettersRepositoryProvider.get(), authenticationRepositoryProvider.get());
  }

  public static NewsletterUseCasesModule_SubscribeToNewsletterUseCaseFactory create(NewsletterUseCasesModule module,
      Provider<NewslettersRepository> newslettersRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new NewsletterUseCasesModule_SubscribeToNewsletterUseCaseFactory(module, newslettersRepositoryProvider, authenticationRepositoryProvider);
  }

  public static SubscribeToNewsletterUseCase subscribeToNewsletterUseCase(NewsletterUseCasesModule instance,
      NewslettersRepository newslettersRepository,
      AuthenticationRepository authenticationRepository) {
    // A null result throws NullPointerException here; the two repository arguments themselves are
    // passed through unchecked.
    return Preconditions.checkNotNullFromProvides(instance.subscribeToNewsletterUseCase(newslettersRepository, authenticationRepository));
  }
}
