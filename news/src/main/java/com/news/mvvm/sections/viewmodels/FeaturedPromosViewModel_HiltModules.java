/*
 * Registers FeaturedPromosViewModel in two Dagger map multibindings keyed by its class. KeyModule
 * adds a constant true marker under that key, and BindsModule maps the same key to the
 * FeaturedPromosViewModel binding typed as ViewModel.
 */
package com.news.mvvm.sections.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FeaturedPromosViewModel_HiltModules {
  private FeaturedPromosViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        FeaturedPromosViewModel.class
    )
    public static boolean provide() {
      // Only the key's presence matters; the value is always true.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        FeaturedPromosViewModel.class
    )
    public abstract ViewModel binds(FeaturedPromosViewModel vm);
  }
}
