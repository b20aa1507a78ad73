/*
 * Holds the class-name string that keys HeadlinesViewModel's ViewModel-map entry, so the key can
 * be matched as text without loading the class.
 */
package com.news.mvvm.sections.viewmodels;

public final class HeadlinesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    public static String lazyClassKeyName = "com.news.mvvm.sections.viewmodels.HeadlinesViewModel";
    static HeadlinesViewModel keepFieldType;
}
