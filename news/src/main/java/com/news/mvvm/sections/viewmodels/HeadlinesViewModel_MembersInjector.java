/*
 * Sets the DisabledFeaturesManager field on a HeadlinesViewModel after it is built. It does this
 * by calling ModulesViewModel_MembersInjector's static setter rather than its own. That compiles
 * only because HeadlinesViewModel is a subtype of ModulesViewModel.
 */
package com.news.mvvm.sections.viewmodels;

import com.news.services.DisabledFeaturesManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class HeadlinesViewModel_MembersInjector implements MembersInjector<HeadlinesViewModel> {
  private final Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider;

  private HeadlinesViewModel_MembersInjector(
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    this.disabledFeaturesManagerProvider = disabledFeaturesManagerProvider;
  }

  @Override
  public void injectMembers(HeadlinesViewModel instance) {
    // The provider is asked on every call, so each injection may receive a different manager if
    // the provider does not cache.
    ModulesViewModel_MembersInjector.injectDisabledFeaturesManager(instance, disabledFeaturesManagerProvider.get());
  }

  public static MembersInjector<HeadlinesViewModel> create(
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    return new HeadlinesViewModel_MembersInjector(disabledFeaturesManagerProvider);
  }
}
