/*
 * Supplies the DisabledFeaturesManager to an existing FeaturedPromosViewModel, the same step
 * FeaturedPromosViewModel_Factory.get performs after construction. It holds one provider, reads it
 * on each injectMembers call, and leaves the actual field write to
 * ModulesViewModel_MembersInjector.
 */
package com.news.mvvm.sections.viewmodels;

import com.news.services.DisabledFeaturesManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FeaturedPromosViewModel_MembersInjector implements MembersInjector<FeaturedPromosViewModel> {
  private final Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider;

  private FeaturedPromosViewModel_MembersInjector(
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    this.disabledFeaturesManagerProvider = disabledFeaturesManagerProvider;
  }

  @Override
  public void injectMembers(FeaturedPromosViewModel instance) {
    // Delegates rather than writing the field here, so the write happens in one place for every
    // injector that calls it.
    ModulesViewModel_MembersInjector.injectDisabledFeaturesManager(instance, disabledFeaturesManagerProvider.get());
  }

  public static MembersInjector<FeaturedPromosViewModel> create(
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    return new FeaturedPromosViewModel_MembersInjector(disabledFeaturesManagerProvider);
  }
}
