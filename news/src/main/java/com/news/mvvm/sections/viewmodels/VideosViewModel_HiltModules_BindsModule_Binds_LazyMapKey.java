/*
 * Holds VideosViewModel's class-name string used as the ViewModel-map key, and a field typed to
 * the class that keeps the type referenced.
 */
package com.news.mvvm.sections.viewmodels;

public final class VideosViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    public static String lazyClassKeyName = "com.news.mvvm.sections.viewmodels.VideosViewModel";
    static VideosViewModel keepFieldType;
}
