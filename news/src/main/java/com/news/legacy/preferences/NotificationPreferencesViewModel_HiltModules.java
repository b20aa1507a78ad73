/*
 * Registers NotificationPreferencesViewModel in Hilt's view model map. BindsModule binds it as a
 * ViewModel under its class key, and KeyModule contributes a true value under that same key.
 */
package com.news.legacy.preferences;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NotificationPreferencesViewModel_HiltModules {
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(NotificationPreferencesViewModel.class)
    public abstract ViewModel binds(NotificationPreferencesViewModel vm);

  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(NotificationPreferencesViewModel.class)
    public static boolean provide() {
      return true;
    }

  }

  /**
   * The private constructor stops the outer class from being instantiated, since it only groups
   * the two modules.
   */
  private NotificationPreferencesViewModel_HiltModules() {}
}
