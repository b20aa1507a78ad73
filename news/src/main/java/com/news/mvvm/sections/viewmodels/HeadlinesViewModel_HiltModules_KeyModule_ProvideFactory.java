/*
 * Supplies the boolean map value that marks HeadlinesViewModel's key as present, by forwarding to
 * HeadlinesViewModel_HiltModules.KeyModule.provide, whose result get boxes into a Boolean.
 */
package com.news.mvvm.sections.viewmodels;

import dagger.internal.Factory;

public final class HeadlinesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Every call returns the same instance, built once when InstanceHolder is first touched.
   */
  public static HeadlinesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HeadlinesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final HeadlinesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HeadlinesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
