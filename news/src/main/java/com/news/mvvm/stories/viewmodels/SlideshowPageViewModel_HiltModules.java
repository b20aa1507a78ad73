/*
 * Registers SlideshowPageViewModel in Dagger's map multibindings under a class key loaded by name.
 * BindsModule maps that key to the view model itself as a ViewModel, and KeyModule maps the same
 * key to true.
 */
package com.news.mvvm.stories.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SlideshowPageViewModel_HiltModules {
  private SlideshowPageViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SlideshowPageViewModel.class)
    public abstract ViewModel binds(SlideshowPageViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SlideshowPageViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
