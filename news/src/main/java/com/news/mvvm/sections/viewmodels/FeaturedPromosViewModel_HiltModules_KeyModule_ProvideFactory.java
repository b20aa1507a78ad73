/*
 * Exposes KeyModule's constant true for FeaturedPromosViewModel as a Factory, shared through a
 * single lazily created instance.
 */
package com.news.mvvm.sections.viewmodels;

import dagger.internal.Factory;

public final class FeaturedPromosViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FeaturedPromosViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FeaturedPromosViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built the first time create touches this holder. Class initialization guarantees
   * exactly one instance even under concurrent calls.
   */
  private static final class InstanceHolder {
    static final FeaturedPromosViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FeaturedPromosViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
