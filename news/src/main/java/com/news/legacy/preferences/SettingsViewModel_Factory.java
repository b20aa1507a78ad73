/*
 * Builds SettingsViewModel instances for Dagger from two providers. create() wraps the providers
 * in a new factory, and each get() asks both providers for a fresh Application and PrileroBroker
 * and passes them to newInstance, which calls the constructor. The constructor is private, so
 * factories come only from create().
 */
package com.news.legacy.preferences;

import android.app.Application;

import com.news.services.prilero.PrileroBroker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<PrileroBroker> prileroBrokerProvider;

  private SettingsViewModel_Factory(Provider<Application> applicationProvider,
      Provider<PrileroBroker> prileroBrokerProvider) {
    this.applicationProvider = applicationProvider;
    this.prileroBrokerProvider = prileroBrokerProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Nothing is cached here: each call asks both providers again and constructs a new view model.
    return newInstance(applicationProvider.get(), prileroBrokerProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<PrileroBroker> prileroBrokerProvider) {
    return new SettingsViewModel_Factory(applicationProvider, prileroBrokerProvider);
  }

  public static SettingsViewModel newInstance(Application application,
      PrileroBroker prileroBroker) {
    return new SettingsViewModel(application, prileroBroker);
  }
}
