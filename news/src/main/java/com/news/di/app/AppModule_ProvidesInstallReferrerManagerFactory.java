/*
 * Assembles an InstallReferrerManager from a Context and an InstallReferrerClient through
 * AppModule.providesInstallReferrerManager. Both come from providers that get() resolves on each
 * call, context first and then client, so a second get() also asks the client provider again. The
 * static method accepts both directly, so a caller can give the manager a client it already holds.
 */
package com.news.di.app;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.news.InstallReferrerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvidesInstallReferrerManagerFactory implements Factory<InstallReferrerManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<InstallReferrerClient> installReferrerClientProvider;

  private AppModule_ProvidesInstallReferrerManagerFactory(AppModule module,
      Provider<Context> contextProvider,
      Provider<InstallReferrerClient> installReferrerClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.installReferrerClientProvider = installReferrerClientProvider;
  }

  @Override
  public InstallReferrerManager get() {
    return providesInstallReferrerManager(module, contextProvider.get(), installReferrerClientProvider.get());
  }

  public static AppModule_ProvidesInstallReferrerManagerFactory create(AppModule module,
      Provider<Context> contextProvider,
      Provider<InstallReferrerClient> installReferrerClientProvider) {
    return new AppModule_ProvidesInstallReferrerManagerFactory(module, contextProvider, installReferrerClientProvider);
  }

  public static InstallReferrerManager providesInstallReferrerManager(AppModule instance,
      Context context, InstallReferrerClient installReferrerClient) {
    // checkNotNullFromProvides rejects a null manager with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesInstallReferrerManager(context, installReferrerClient));
  }
}
