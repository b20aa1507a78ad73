/*
 * Exposes KeyModule's constant true as a Dagger Factory<Boolean>; create() returns one shared
 * instance held in a nested holder class, which the JVM initialises lazily on first access.
 */
package com.news.sollario;

import dagger.internal.Factory;

public final class ENewspaperViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ENewspaperViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ENewspaperViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ENewspaperViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ENewspaperViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
