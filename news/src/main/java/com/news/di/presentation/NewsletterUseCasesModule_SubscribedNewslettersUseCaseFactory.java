/*
 * Supplies GetSubscribedNewslettersUseCase, a type that the user-newsletters factory takes as an
 * input. Each get() resolves the newsletters repository, then the authentication repository, and
 * hands both with the stored module to subscribedNewslettersUseCase. It creates a new result on
 * each call unless a scope wraps this factory.
 */
package com.news.di.presentation;

import com.news.mvvm.authentication.repository.AuthenticationRepository;
import com.news.mvvm.library.GetSubscribedNewslettersUseCase;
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
public final class NewsletterUseCasesModule_SubscribedNewslettersUseCaseFactory implements Factory<GetSubscribedNewslettersUseCase> {
  private final NewsletterUseCasesModule module;

  // The subscribe and unsubscribe factories use the same type. Each factory holds its own provider
  // reference, so they see the same instance only if the binding is scoped.
  private final Provider<NewslettersRepository> newslettersRepositoryProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private NewsletterUseCasesModule_SubscribedNewslettersUseCaseFactory(NewsletterUseCasesModule module,
      Provider<NewslettersRepository> newslettersRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    this.module = module;
    this.newslettersRepositoryProvider = newslettersRepositoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  @Override
  public GetSubscribedNewslettersUseCase get() {
    return subscribedNewslettersUseCase(module, newslettersRepositoryProvider.get(), authenticationRepositoryProvider.get());
  }

  public static NewsletterUseCasesModule_SubscribedNewslettersUseCaseFactory create(NewsletterUseCasesModule module,
      Provider<NewslettersRepository> newslettersRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new NewsletterUseCasesModule_SubscribedNewslettersUseCaseFactory(module, newslettersRepositoryProvider, authenticationRepositoryProvider);
  }

  public static GetSubscribedNewslettersUseCase subscribedNewslettersUseCase(NewsletterUseCasesModule instance,
      NewslettersRepository newslettersRepository,
      AuthenticationRepository authenticationRepository) {
    // Wraps the module result in a null check that throws NullPointerException. Any use case
    // obtained through this factory is therefore non-null.
    return Preconditions.checkNotNullFromProvides(instance.subscribedNewslettersUseCase(newslettersRepository, authenticationRepository));
  }
}
