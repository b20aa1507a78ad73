/*
 * Sets NewsActivity's installReferrerManager field from a provider. injectMembers draws one value
 * per call and hands it to the static setter.
 */
package com.news;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NewsActivity_MembersInjector implements MembersInjector<NewsActivity> {
  private final Provider<InstallReferrerManager> installReferrerManagerProvider;

  public NewsActivity_MembersInjector(Provider<InstallReferrerManager> installReferrerManagerProvider) {
    this.installReferrerManagerProvider = installReferrerManagerProvider;
  }

  public static MembersInjector<NewsActivity> create(
      Provider<InstallReferrerManager> installReferrerManagerProvider) {
    return new NewsActivity_MembersInjector(installReferrerManagerProvider);
  }

  @Override
  public void injectMembers(NewsActivity instance) {
    injectInstallReferrerManager(instance, installReferrerManagerProvider.get());
  }

  @InjectedFieldSignature("com.news.NewsActivity.installReferrerManager")
  public static void injectInstallReferrerManager(NewsActivity instance,
      InstallReferrerManager installReferrerManager) {
    // The field is assigned directly, so it cannot be private in NewsActivity; the value is not
    // checked for null.
    instance.installReferrerManager = installReferrerManager;
  }
}
