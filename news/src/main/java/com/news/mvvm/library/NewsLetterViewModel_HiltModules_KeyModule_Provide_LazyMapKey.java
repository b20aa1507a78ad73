package com.news.mvvm.library;

/**
 * Holds the class name used as the lazy map key for NewsLetterViewModel.
 */
public final class NewsLetterViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal NewsLetterViewModel's fully qualified name; update it if the class moves.
   */
  public static String lazyClassKeyName = "com.news.mvvm.library.NewsLetterViewModel";

  static NewsLetterViewModel keepFieldType;
}
