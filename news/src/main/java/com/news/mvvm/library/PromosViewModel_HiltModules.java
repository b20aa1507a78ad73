/*
 * Contributes PromosViewModel to Dagger's class-keyed multibinding maps. BindsModule exposes the
 * view model as a ViewModel entry, and KeyModule records true under the same PromosViewModel key,
 * so both maps share one key.
 */
package com.news.mvvm.library;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PromosViewModel_HiltModules {
  private PromosViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PromosViewModel.class)
    public abstract ViewModel binds(PromosViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PromosViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
