/*
 * Registers NewsActivityViewModel under its class key in two map bindings. BindsModule maps the
 * key to the view model as a ViewModel, and KeyModule maps the same key to true.
 */
package com.news;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NewsActivityViewModel_HiltModules {
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(NewsActivityViewModel.class)
    public abstract ViewModel binds(NewsActivityViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(NewsActivityViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  private NewsActivityViewModel_HiltModules() {}
}
