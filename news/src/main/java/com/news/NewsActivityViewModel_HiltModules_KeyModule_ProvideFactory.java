/*
 * Supplies KeyModule's boolean to Dagger through one shared, stateless factory instance.
 */
package com.news;

import dagger.internal.Factory;

public final class NewsActivityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NewsActivityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder initializes on the first create call, so class loading builds the singleton
    // lazily and thread-safely.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NewsActivityViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final NewsActivityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NewsActivityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
