/*
 * Injects the disabledFeaturesManager field of a StoryViewModel after construction. Each
 * injectMembers call fetches a value from the provider, while the static
 * injectDisabledFeaturesManager does the assignment. Both view-model factories and
 * SlideshowPageViewModel_MembersInjector call that static method.
 */
package com.news.mvvm.stories.viewmodels;

import com.news.services.DisabledFeaturesManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class StoryViewModel_MembersInjector implements MembersInjector<StoryViewModel> {
  private final Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider;

  private StoryViewModel_MembersInjector(
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    this.disabledFeaturesManagerProvider = disabledFeaturesManagerProvider;
  }

  @Override
  public void injectMembers(StoryViewModel instance) {
    injectDisabledFeaturesManager(instance, disabledFeaturesManagerProvider.get());
  }

  public static MembersInjector<StoryViewModel> create(
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    return new StoryViewModel_MembersInjector(disabledFeaturesManagerProvider);
  }

  /**
   * Writes the field directly, so the field must stay visible to this package; a second call
   * replaces the earlier value.
   */
  public static void injectDisabledFeaturesManager(StoryViewModel instance,
      DisabledFeaturesManager disabledFeaturesManager) {
    instance.disabledFeaturesManager = disabledFeaturesManager;
  }
}
