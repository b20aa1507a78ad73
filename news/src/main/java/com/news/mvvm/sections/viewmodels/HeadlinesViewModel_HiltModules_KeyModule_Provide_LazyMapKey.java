/*
 * Holds the class-name string for HeadlinesViewModel's key-map entry, so the key is matched as
 * text rather than by loading the class.
 */
package com.news.mvvm.sections.viewmodels;

public final class HeadlinesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName = "com.news.mvvm.sections.viewmodels.HeadlinesViewModel";
    static HeadlinesViewModel keepFieldType;
}
