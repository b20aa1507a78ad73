/*
 * Registers VideosViewModel with Hilt's ViewModel multibindings. BindsModule maps the instance to
 * ViewModel, and KeyModule maps the same lazy class key to true. Private constructors keep every
 * class here from being instantiated.
 */
package com.news.mvvm.sections.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VideosViewModel_HiltModules {
    private VideosViewModel_HiltModules() {
    }

    @dagger.Module
    public static abstract class BindsModule {
        private BindsModule() {
        }

        /**
         * Lookups by VideosViewModel's class key return an instance from VideosViewModel_Factory,
         * typed as ViewModel.
         */
        @Binds
        @IntoMap
        @LazyClassKey(VideosViewModel.class)
        public abstract ViewModel binds(VideosViewModel input);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * The true value only marks VideosViewModel's key as present in the key map.
         */
        @Provides
        @IntoMap
        @LazyClassKey(VideosViewModel.class)
        public static boolean provide() {
            return true;
        }
    }
}
