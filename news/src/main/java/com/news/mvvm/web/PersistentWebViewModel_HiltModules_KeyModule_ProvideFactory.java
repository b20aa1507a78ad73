/*
 * Exposes KeyModule's constant true as a Dagger Factory<Boolean>; create() returns one shared
 * instance held in a nested holder class, which the JVM initialises lazily on first access.
 */
package com.news.mvvm.web;

import dagger.internal.Factory;

public final class PersistentWebViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PersistentWebViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PersistentWebViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PersistentWebViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PersistentWebViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
