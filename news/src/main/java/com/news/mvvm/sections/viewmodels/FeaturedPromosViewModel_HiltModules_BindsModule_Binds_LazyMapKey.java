/*
 * Holds the FeaturedPromosViewModel class name as a string map key, plus a static field typed to
 * that view model.
 */
package com.news.mvvm.sections.viewmodels;

public final class FeaturedPromosViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FeaturedPromosViewModel keepFieldType;

  public static String lazyClassKeyName = "com.news.mvvm.sections.viewmodels.FeaturedPromosViewModel";
}
