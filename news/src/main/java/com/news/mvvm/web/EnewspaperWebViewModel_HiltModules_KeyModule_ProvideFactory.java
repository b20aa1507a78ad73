/*
 * Exposes KeyModule's constant true as a Dagger Factory<Boolean>; create() returns one shared
 * instance held in a nested holder class, which the JVM initialises lazily on first access.
 */
package com.news.mvvm.web;

import dagger.internal.Factory;

public final class EnewspaperWebViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EnewspaperWebViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EnewspaperWebViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final EnewspaperWebViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EnewspaperWebViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
