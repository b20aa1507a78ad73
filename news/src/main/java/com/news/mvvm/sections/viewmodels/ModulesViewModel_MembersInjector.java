/*
 * Injects the DisabledFeaturesManager field into ModulesViewModel objects. injectMembers asks the
 * provider and hands the value to the static setter. That setter is public and static, so the
 * Modules and Videos factories and the Headlines and Videos injectors all use it to set the same
 * inherited field.
 */
package com.news.mvvm.sections.viewmodels;

import com.news.services.DisabledFeaturesManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ModulesViewModel_MembersInjector implements MembersInjector<ModulesViewModel> {
  private final Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider;

  private ModulesViewModel_MembersInjector(
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    this.disabledFeaturesManagerProvider = disabledFeaturesManagerProvider;
  }

  @Override
  public void injectMembers(ModulesViewModel instance) {
    injectDisabledFeaturesManager(instance, disabledFeaturesManagerProvider.get());
  }

  public static MembersInjector<ModulesViewModel> create(
      Provider<DisabledFeaturesManager> disabledFeaturesManagerProvider) {
    return new ModulesViewModel_MembersInjector(disabledFeaturesManagerProvider);
  }

  /**
   * Writes the field directly, so disabledFeaturesManager must stay visible from this package. It
   * also accepts any subtype of ModulesViewModel.
   */
  public static void injectDisabledFeaturesManager(ModulesViewModel instance,
      DisabledFeaturesManager disabledFeaturesManager) {
    instance.disabledFeaturesManager = disabledFeaturesManager;
  }
}
