/*
 * Registers LibraryModel with Dagger multibindings under a lazily resolved class key. BindsModule
 * maps that key to the LibraryModel binding typed as ViewModel, and KeyModule maps the same key to
 * the constant true.
 */
package com.news.mvvm.library;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LibraryModel_HiltModules {
  private LibraryModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LibraryModel.class)
    public abstract ViewModel binds(LibraryModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LibraryModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
