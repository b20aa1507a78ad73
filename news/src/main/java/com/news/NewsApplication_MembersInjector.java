/*
 * Sets the two broker fields on a NewsApplication from Dagger providers. injectMembers fills both
 * at once, and the static inject methods fill one field each.
 */
package com.news;

import com.news.services.LorvemexBroker;
import com.news.services.WelredorBroker;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NewsApplication_MembersInjector implements MembersInjector<NewsApplication> {
  private final Provider<WelredorBroker> welredorBrokerProvider;

  private final Provider<LorvemexBroker> lorvemexBrokerProvider;

  // Instances come only from create; the providers are stored unresolved and are first queried in
  // injectMembers.
  private NewsApplication_MembersInjector(Provider<WelredorBroker> welredorBrokerProvider,
      Provider<LorvemexBroker> lorvemexBrokerProvider) {
    this.welredorBrokerProvider = welredorBrokerProvider;
    this.lorvemexBrokerProvider = lorvemexBrokerProvider;
  }

  // Each call pulls values from the providers in a fixed order, Welredor first. Whether repeated
  // calls share instances depends on each binding's scope.
  @Override
  public void injectMembers(NewsApplication instance) {
    injectWelredorBroker(instance, welredorBrokerProvider.get());
    injectLorvemexBroker(instance, lorvemexBrokerProvider.get());
  }

  public static MembersInjector<NewsApplication> create(
      Provider<WelredorBroker> welredorBrokerProvider,
      Provider<LorvemexBroker> lorvemexBrokerProvider) {
    return new NewsApplication_MembersInjector(welredorBrokerProvider, lorvemexBrokerProvider);
  }

  // Writes the field directly, so the field must be accessible from this package; the argument is
  // stored without any check, null included.
  public static void injectWelredorBroker(NewsApplication instance,
      WelredorBroker welredorBroker) {
    instance.welredorBroker = welredorBroker;
  }

  // Same direct write as injectWelredorBroker, for the second field.
  public static void injectLorvemexBroker(NewsApplication instance, LorvemexBroker lorvemexBroker) {
    instance.lorvemexBroker = lorvemexBroker;
  }
}
