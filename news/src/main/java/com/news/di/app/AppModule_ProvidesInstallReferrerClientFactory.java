/*
 * Supplies an InstallReferrerClient, from the Play install referrer library, by passing a Context
 * to AppModule.providesInstallReferrerClient. get() fetches the context on every call and keeps no
 * client. Each call returns whatever the module method returns at that moment.
 */
package com.news.di.app;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvidesInstallReferrerClientFactory implements Factory<InstallReferrerClient> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private AppModule_ProvidesInstallReferrerClientFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public InstallReferrerClient get() {
    return providesInstallReferrerClient(module, contextProvider.get());
  }

  public static AppModule_ProvidesInstallReferrerClientFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvidesInstallReferrerClientFactory(module, contextProvider);
  }

  public static InstallReferrerClient providesInstallReferrerClient(AppModule instance,
      Context context) {
    // A null client from the module ends in a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesInstallReferrerClient(context));
  }
}
