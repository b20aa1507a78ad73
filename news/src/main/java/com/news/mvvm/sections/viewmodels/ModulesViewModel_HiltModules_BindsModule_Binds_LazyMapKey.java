/*
 * Holds the class-name string that keys ModulesViewModel's ViewModel-map entry, and a static field
 * typed to the class that keeps the type referenced here.
 */
package com.news.mvvm.sections.viewmodels;

public final class ModulesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    public static String lazyClassKeyName = "com.news.mvvm.sections.viewmodels.ModulesViewModel";
    static ModulesViewModel keepFieldType;
}
