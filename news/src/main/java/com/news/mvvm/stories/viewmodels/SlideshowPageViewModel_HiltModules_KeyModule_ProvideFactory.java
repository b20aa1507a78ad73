/*
 * Supplies KeyModule's boolean map entry as a Dagger factory. Here create always returns one
 * shared instance kept in a nested holder class, and get boxes the true returned by
 * KeyModule.provide.
 */
package com.news.mvvm.stories.viewmodels;

import dagger.internal.Factory;

public final class SlideshowPageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SlideshowPageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SlideshowPageViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SlideshowPageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SlideshowPageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
