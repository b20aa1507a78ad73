package com.news.mvvm.library;

/**
 * Holds the class name used as the lazy map key for PromosViewModel.
 */
public final class PromosViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal PromosViewModel's fully qualified name; update it if the class moves.
   */
  public static String lazyClassKeyName = "com.news.mvvm.library.PromosViewModel";

  static PromosViewModel keepFieldType;
}
