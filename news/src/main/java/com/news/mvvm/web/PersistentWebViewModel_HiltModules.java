/*
 * Registers PersistentWebViewModel in two Dagger maps keyed lazily by its class. BindsModule maps
 * that key to the view model itself, typed as ViewModel, while KeyModule maps the same key to
 * true.
 */
package com.news.mvvm.web;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PersistentWebViewModel_HiltModules {
  private PersistentWebViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PersistentWebViewModel.class)
    public abstract ViewModel binds(PersistentWebViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PersistentWebViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
