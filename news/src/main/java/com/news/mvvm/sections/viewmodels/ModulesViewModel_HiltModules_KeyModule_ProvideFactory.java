/*
 * Supplies the true marker for ModulesViewModel's key-map entry by forwarding to
 * KeyModule.provide; get boxes the primitive result into a Boolean.
 */
package com.news.mvvm.sections.viewmodels;

import dagger.internal.Factory;

public final class ModulesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns one shared instance, created lazily when InstanceHolder is first loaded.
   */
  public static ModulesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ModulesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ModulesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ModulesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
