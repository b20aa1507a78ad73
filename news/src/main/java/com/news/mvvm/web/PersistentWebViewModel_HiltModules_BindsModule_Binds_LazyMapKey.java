package com.news.mvvm.web;

public final class PersistentWebViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This string must stay equal to the view model's fully qualified class name.
   */
  public static String lazyClassKeyName = "com.news.mvvm.web.PersistentWebViewModel";

  // Holds a reference to the class type so it is kept by code shrinking.
  static PersistentWebViewModel keepFieldType;
}
