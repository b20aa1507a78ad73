package com.news.mvvm.library;

/**
 * Holds the class name used as the lazy map key for LibraryModel.
 */
public final class LibraryModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal LibraryModel's fully qualified name; update it if the class moves.
   */
  public static String lazyClassKeyName = "com.news.mvvm.library.LibraryModel";

  static LibraryModel keepFieldType;
}
