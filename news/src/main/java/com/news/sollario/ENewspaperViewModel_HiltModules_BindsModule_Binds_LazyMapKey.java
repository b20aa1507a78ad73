package com.news.sollario;

public final class ENewspaperViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This string must stay equal to the view model's fully qualified class name.
   */
  public static String lazyClassKeyName = "com.news.sollario.ENewspaperViewModel";

  // Holds a reference to the class type so it is kept by code shrinking.
  static ENewspaperViewModel keepFieldType;
}
