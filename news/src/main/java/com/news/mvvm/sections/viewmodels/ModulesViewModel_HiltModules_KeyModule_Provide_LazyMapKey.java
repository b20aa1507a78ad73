/*
 * Holds the class-name string for ModulesViewModel's key-map entry, so the key is compared as text
 * without loading the class.
 */
package com.news.mvvm.sections.viewmodels;

public final class ModulesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName = "com.news.mvvm.sections.viewmodels.ModulesViewModel";
    static ModulesViewModel keepFieldType;
}
