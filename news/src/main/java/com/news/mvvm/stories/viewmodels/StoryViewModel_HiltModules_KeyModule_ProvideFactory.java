/*
 * Exposes the boolean from StoryViewModel_HiltModules.KeyModule.provide as a Dagger Factory. get
 * boxes that value, and create always hands back one shared instance.
 */
package com.news.mvvm.stories.viewmodels;

import dagger.internal.Factory;

public final class StoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StoryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built on the first call to create, under class-initialisation
   * locking.
   */
  private static final class InstanceHolder {
    static final StoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
