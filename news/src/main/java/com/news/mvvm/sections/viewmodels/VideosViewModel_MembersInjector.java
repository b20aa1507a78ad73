/*
 * Sets the DisabledFeaturesManager field on a VideosViewModel by reusing
 * ModulesViewModel_MembersInjector's static setter, which accepts any ModulesViewModel subtype.
 * Each injectMembers call asks the provider again for the value it hands to that setter.
 */
package com.news.mvvm.sections.viewmodels;

import com.news.services.DisabledFeaturesManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class VideosViewModel_MembersInjector implements MembersInjector<VideosViewModel> {
  private final Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider;

  private VideosViewModel_MembersInjector(
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    this.disabledFeaturesManagerProvider = disabledFeaturesManagerProvider;
  }

  @Override
  public void injectMembers(VideosViewModel instance) {
    ModulesViewModel_MembersInjector.injectDisabledFeaturesManager(instance, disabledFeaturesManagerProvider.get());
  }

  public static MembersInjector<VideosViewModel> create(
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    return new VideosViewModel_MembersInjector(disabledFeaturesManagerProvider);
  }
}
