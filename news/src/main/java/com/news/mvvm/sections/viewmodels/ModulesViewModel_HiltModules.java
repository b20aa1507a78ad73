/*
 * Registers ModulesViewModel with Hilt's ViewModel multibindings through two modules keyed by the
 * same lazy class key. BindsModule puts the instance into a map of ViewModel, and KeyModule puts
 * true into a boolean map under that key. The outer class and both modules have private
 * constructors, so nothing instantiates them.
 */
package com.news.mvvm.sections.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ModulesViewModel_HiltModules {
    private ModulesViewModel_HiltModules() {
    }

    @dagger.Module
    public static abstract class BindsModule {
        private BindsModule() {
        }

        /**
         * Maps ModulesViewModel under its class key to the ViewModel type, so a lookup by that key
         * yields an instance built by ModulesViewModel_Factory.
         */
        @Binds
        @IntoMap
        @LazyClassKey(ModulesViewModel.class)
        public abstract ViewModel binds(ModulesViewModel input);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * Records the key with the value true, marking ModulesViewModel as present in the key set.
         */
        @Provides
        @IntoMap
        @LazyClassKey(ModulesViewModel.class)
        public static boolean provide() {
            return true;
        }
    }
}
