/*
 * Builds NewsLetterViewModel instances for Dagger from five providers: the Application and four
 * use-case objects. create() stores the providers in a new factory, and each get() asks every
 * provider for a value and forwards the values to newInstance, which calls the view model
 * constructor. Apart from the final provider fields the factory holds no state, so one instance
 * can serve any number of get() calls.
 */
package com.news.mvvm.library;

import android.app.Application;

import com.news.mvvm.authentication.usecase.IsLoggedInUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NewsLetterViewModel_Factory implements Factory<NewsLetterViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<GetUserNewslettersUseCase> getUserNewslettersUseCaseProvider;

  private final Provider<SubscribeToNewsletterUseCase> subscribeToNewsletterUseCaseProvider;

  private final Provider<UnsubscribeToNewsletterUseCase> unsubscribeToNewsletterUseCaseProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  /**
   * Private, so instances come only from create(); each final field is set once here.
   */
  private NewsLetterViewModel_Factory(Provider<Application> applicationProvider,
      Provider<GetUserNewslettersUseCase> getUserNewslettersUseCaseProvider,
      Provider<SubscribeToNewsletterUseCase> subscribeToNewsletterUseCaseProvider,
      Provider<UnsubscribeToNewsletterUseCase> unsubscribeToNewsletterUseCaseProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider) {
    this.applicationProvider = applicationProvider;
    this.getUserNewslettersUseCaseProvider = getUserNewslettersUseCaseProvider;
    this.subscribeToNewsletterUseCaseProvider = subscribeToNewsletterUseCaseProvider;
    this.unsubscribeToNewsletterUseCaseProvider = unsubscribeToNewsletterUseCaseProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
  }

  @Override
  public NewsLetterViewModel get() {
    // Providers are read in constructor-parameter order, and a new view model is built on every
    // call with nothing cached.
    return newInstance(applicationProvider.get(), getUserNewslettersUseCaseProvider.get(), subscribeToNewsletterUseCaseProvider.get(), unsubscribeToNewsletterUseCaseProvider.get(), isLoggedInUseCaseProvider.get());
  }

  /**
   * Takes providers rather than values, so creating the dependencies is deferred until get() runs.
   */
  public static NewsLetterViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<GetUserNewslettersUseCase> getUserNewslettersUseCaseProvider,
      Provider<SubscribeToNewsletterUseCase> subscribeToNewsletterUseCaseProvider,
      Provider<UnsubscribeToNewsletterUseCase> unsubscribeToNewsletterUseCaseProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider) {
    return new NewsLetterViewModel_Factory(applicationProvider, getUserNewslettersUseCaseProvider, subscribeToNewsletterUseCaseProvider, unsubscribeToNewsletterUseCaseProvider, isLoggedInUseCaseProvider);
  }

  /**
   * Argument order must match the NewsLetterViewModel constructor: application first, then the
   * GetUserNewsletters, Subscribe, Unsubscribe and IsLoggedIn use cases.
   */
  public static NewsLetterViewModel newInstance(Application application,
      GetUserNewslettersUseCase getUserNewslettersUseCase,
      SubscribeToNewsletterUseCase subscribeToNewsletterUseCase,
      UnsubscribeToNewsletterUseCase unsubscribeToNewsletterUseCase,
      IsLoggedInUseCase isLoggedInUseCase) {
    return new NewsLetterViewModel(application, getUserNewslettersUseCase, subscribeToNewsletterUseCase, unsubscribeToNewsletterUseCase, isLoggedInUseCase);
  }
}
