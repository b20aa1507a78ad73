/*
 * Holds the MeViewModel class name as a string key, plus a static field typed to MeViewModel.
 */
package com.news.mvvm.me;

public final class MeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.news.mvvm.me.MeViewModel";
}
