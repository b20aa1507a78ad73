/*
 * Brings four bindings together into a PrileroBroker: a Context, a HasSubscriptionAsyncUseCase, an
 * IsLoggedInUseCase and a ConfigurationService. Factories elsewhere in this package also produce
 * each of the last three types. Because the providers stay unresolved until get(), building this
 * factory does not build any of its inputs.
 */
package com.news.di.app;

import android.content.Context;

import com.news.mvvm.authentication.usecase.HasSubscriptionAsyncUseCase;
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase;
import com.news.services.prilero.PrileroBroker;
import com.news.services.locator.ConfigurationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Factory for PrileroBroker, built from a context, two authentication use cases and the
 * configuration service. All four are held as providers and resolved on every get(); nothing is
 * cached here.
 */
public final class AppModule_ProvidesPrileroBrokerFactory implements Factory<PrileroBroker> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<ConfigurationService> configurationServiceProvider;

  private AppModule_ProvidesPrileroBrokerFactory(AppModule module,
      Provider<Context> contextProvider,
      Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<ConfigurationService> configurationServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.hasSubscriptionAsyncUseCaseProvider = hasSubscriptionAsyncUseCaseProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.configurationServiceProvider = configurationServiceProvider;
  }

  @Override
  public PrileroBroker get() {
    // Providers are resolved in argument order: context, subscription use case, login use case,
    // then configuration service. An exception from any of them stops the chain before the module
    // method runs, so no broker is built.
    return providesPrileroBroker(module, contextProvider.get(), hasSubscriptionAsyncUseCaseProvider.get(), isLoggedInUseCaseProvider.get(), configurationServiceProvider.get());
  }

  public static AppModule_ProvidesPrileroBrokerFactory create(AppModule module,
      Provider<Context> contextProvider,
      Provider<HasSubscriptionAsyncUseCase> hasSubscriptionAsyncUseCaseProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<ConfigurationService> configurationServiceProvider) {
    return new AppModule_ProvidesPrileroBrokerFactory(module, contextProvider, hasSubscriptionAsyncUseCaseProvider, isLoggedInUseCaseProvider, configurationServiceProvider);
  }

  public static PrileroBroker providesPrileroBroker(AppModule instance, Context context,
      HasSubscriptionAsyncUseCase hasSubscriptionAsyncUseCase, IsLoggedInUseCase isLoggedInUseCase,
      ConfigurationService configurationService) {
    // Taking already built dependencies lets a caller who assembles the graph by hand pass one
    // pair of use cases backed by the same repository. A null broker from the module throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesPrileroBroker(context, hasSubscriptionAsyncUseCase, isLoggedInUseCase, configurationService));
  }
}
