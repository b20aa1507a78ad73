/*
 * Exposes the boolean from VideosViewModel_HiltModules.KeyModule.provide as a Dagger Factory. get
 * boxes that value, and create always returns one shared instance.
 */
package com.news.mvvm.sections.viewmodels;

import dagger.internal.Factory;

public final class VideosViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VideosViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VideosViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM creates INSTANCE lazily on the first call to create, under
   * class-initialisation locking.
   */
  private static final class InstanceHolder {
    static final VideosViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideosViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
