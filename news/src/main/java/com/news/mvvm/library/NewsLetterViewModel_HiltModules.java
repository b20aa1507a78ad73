/*
 * Adds NewsLetterViewModel to two Dagger maps under the same lazy class key. BindsModule binds the
 * concrete view model as a ViewModel value, while KeyModule contributes a constant true for that
 * key. Both modules have private constructors.
 */
package com.news.mvvm.library;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NewsLetterViewModel_HiltModules {
  private NewsLetterViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NewsLetterViewModel.class)
    public abstract ViewModel binds(NewsLetterViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NewsLetterViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
