/*
 * Wraps NewsLetterViewModel_HiltModules.KeyModule.provide(), which always returns true, as a
 * Factory<Boolean>. create() hands out the single instance from InstanceHolder, which is created
 * when the holder class first loads, and get() boxes the value.
 */
package com.news.mvvm.library;

import dagger.internal.Factory;

public final class NewsLetterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NewsLetterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NewsLetterViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final NewsLetterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NewsLetterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
