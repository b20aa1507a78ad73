/*
 * Performs member injection for SlideshowPageViewModel, which here amounts to a single field. On
 * every call, injectMembers asks the stored provider for a DisabledFeaturesManager and hands it to
 * StoryViewModel_MembersInjector. That field belongs to StoryViewModel, of which
 * SlideshowPageViewModel is a subtype.
 */
package com.news.mvvm.stories.viewmodels;

import com.news.services.DisabledFeaturesManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SlideshowPageViewModel_MembersInjector implements MembersInjector<SlideshowPageViewModel> {
  private final Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider;

  private SlideshowPageViewModel_MembersInjector(
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    this.disabledFeaturesManagerProvider = disabledFeaturesManagerProvider;
  }

  @Override
  public void injectMembers(SlideshowPageViewModel instance) {
    StoryViewModel_MembersInjector.injectDisabledFeaturesManager(instance, disabledFeaturesManagerProvider.get());
  }

  public static MembersInjector<SlideshowPageViewModel> create(
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    return new SlideshowPageViewModel_MembersInjector(disabledFeaturesManagerProvider);
  }
}
