/*
 * Supplies EnewspaperWebViewModel instances to Dagger: get() pulls an Application from the held
 * provider on every call and passes it to newInstance, so each call builds a new view model.
 */
package com.news.mvvm.web;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EnewspaperWebViewModel_Factory implements Factory<EnewspaperWebViewModel> {
  private final Provider<Application> applicationProvider;

  private EnewspaperWebViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public EnewspaperWebViewModel get() {
    // The provider is queried on each call, not once at construction.
    return newInstance(applicationProvider.get());
  }

  public static EnewspaperWebViewModel_Factory create(Provider<Application> applicationProvider) {
    return new EnewspaperWebViewModel_Factory(applicationProvider);
  }

  public static EnewspaperWebViewModel newInstance(Application application) {
    return new EnewspaperWebViewModel(application);
  }
}
