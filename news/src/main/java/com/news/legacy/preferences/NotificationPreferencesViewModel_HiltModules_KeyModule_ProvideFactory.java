/*
 * Supplies KeyModule's true value as a Dagger Factory. The create method returns one shared
 * instance, and both get and the static provide delegate to KeyModule.provide.
 */
package com.news.legacy.preferences;

import dagger.internal.Factory;

public final class NotificationPreferencesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NotificationPreferencesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NotificationPreferencesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this nested holder only on first use, so the shared instance is built when
   * create first runs.
   */
  private static final class InstanceHolder {
    static final NotificationPreferencesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NotificationPreferencesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
