package com.news.mvvm.library;

/**
 * Holds the class name used as the lazy map key for LibraryModel.
 */
public final class LibraryModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal LibraryModel's fully qualified name; update it if the class moves.
   */
  public static String lazyClassKeyName = "com.news.mvvm.library.LibraryModel";

  static LibraryModel keepFieldType;
}
